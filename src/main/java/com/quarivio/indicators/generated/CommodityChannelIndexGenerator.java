/*
 * Computes the Commodity Channel Index in four buffers. movBuffer holds the SMA of the typical
 * price, devBuffer holds 0.015 times the mean absolute deviation from that SMA, relBuffer holds
 * the typical price minus the SMA, and cCIBuffer holds rel divided by dev. start must fill
 * movBuffer before the dev and rel loops, because both read it. The three later loops share one
 * start index, so the buffers stay aligned bar for bar. updateIndicatorValues copies all four at a
 * shift into a CommodityChannelIndex.
 */
package com.quarivio.indicators.generated;

import com.quarivio.indicators.generated.base.IndicatorGenerator;
import com.quarivio.indicators.mql.types.MQLArray1;
import com.newrelic.api.agent.Trace;

public class CommodityChannelIndexGenerator extends IndicatorGenerator {
    int cCIPeriod = 14;	// CCI period;
    MQLArray1<Double> cCIBuffer = new MQLArray1<>(Double.class);
    MQLArray1<Double> relBuffer = new MQLArray1<>(Double.class);
	MQLArray1<Double> devBuffer = new MQLArray1<>(Double.class);
	MQLArray1<Double> movBuffer = new MQLArray1<>(Double.class);

    public int init() {
        super.init();
        String short_name = "";

        indicatorBuffers(4);
        setIndexBuffer(1,relBuffer);
        setIndexBuffer(2,devBuffer);
        setIndexBuffer(3,movBuffer);
        setIndexStyle(0,DRAW_LINE);
        setIndexBuffer(0,cCIBuffer);
        // A non-positive period falls back to 14 before the draw-begin and label use it.
        if(cCIPeriod<=0) cCIPeriod=14;
        setIndexDrawBegin(0,cCIPeriod);
        short_name="CCI("+cCIPeriod+")";
        indicatorShortName(short_name);
        setIndexLabel(0,short_name); 

        return(0);
    }


    /**
     * The New Relic agent starts a traced transaction for each start call.
     */
    @Trace(dispatcher = true)
    public int start() {
        super.start();

        int i,k,counted_bars=indicatorCounted();
        double price,sum,mul;
        // A period of 1 or less, or too few bars, leaves every buffer untouched.
        if(cCIPeriod<=1) return(0);
        if(iBars(symbol,timeFrame)<=cCIPeriod) return(0);
        // On the first run only, the cCIPeriod oldest slots of the cci, dev and mov buffers are
        // set to 0.0.
        if(counted_bars<1)
            for(i=1; i<=cCIPeriod; i++) cCIBuffer.set(iBars(symbol,timeFrame)-i,0.0);
        if(counted_bars<1)
            for(i=1; i<=cCIPeriod; i++) devBuffer.set(iBars(symbol,timeFrame)-i,0.0);
        if(counted_bars<1)
            for(i=1; i<=cCIPeriod; i++) movBuffer.set(iBars(symbol,timeFrame)-i,0.0);
        int limit=iBars(symbol,timeFrame)-counted_bars;
        // The extra bar makes the last counted bar's SMA be recomputed on later runs.
        if(counted_bars>0) limit++;
        for(i=0; i<limit; i++) movBuffer.set(i,iMA(null,0,cCIPeriod,0,MODE_SMA,PRICE_TYPICAL,i));
        // On early runs the scan starts at iBars-cCIPeriod+1. Once more than cCIPeriod-1 bars are
        // counted, it starts at the oldest uncounted bar; for example, 500 bars with 490 counted
        // gives i=9.
        i=iBars(symbol,timeFrame)-cCIPeriod+1;
        if(counted_bars>cCIPeriod-1) i=iBars(symbol,timeFrame)-counted_bars-1;
        // With period 14, mul is about 0.00107, so the sum times mul is 0.015 times the mean
        // deviation, and the ratio at the end becomes the standard CCI scale.
        mul=0.015/cCIPeriod;
        while(i>=0)
        {
            sum=0.0;
            // The window covers cCIPeriod bars, from k=i+cCIPeriod-1 down to i, and measures every
            // deviation from bar i's SMA, not from each bar's own SMA.
            k=i+cCIPeriod-1;
            while(k>=i)
            {
              price=(iHigh(symbol,timeFrame,k)+iLow(symbol,timeFrame,k)+iClose(symbol,timeFrame,k))/3.0;
              sum+=Math.abs(price-movBuffer.access(i));
              k--;
            }
            devBuffer.set(i,sum*mul);
            i--;
        }
        i=iBars(symbol,timeFrame)-cCIPeriod+1;
        if(counted_bars>cCIPeriod-1) i=iBars(symbol,timeFrame)-counted_bars-1;
        while(i>=0)
        {
          price=(iHigh(symbol,timeFrame,i)+iLow(symbol,timeFrame,i)+iClose(symbol,timeFrame,i))/3.0;
          relBuffer.set(i,price-movBuffer.access(i));
          i--;
        }
        i=iBars(symbol,timeFrame)-cCIPeriod+1;
        if(counted_bars>cCIPeriod-1) i=iBars(symbol,timeFrame)-counted_bars-1;
        while(i>=0)
        {
          // A zero deviation gives 0 instead of a division by zero. Otherwise, for rel 0.3 and
          // mean deviation 0.1, dev is 0.0015 and the CCI is 200.
          if (devBuffer.access(i)==0.0) cCIBuffer.set(i,0.0); else  cCIBuffer.set(i,relBuffer.access(i)/devBuffer.access(i));
          i--;
        }
        return(0);
    }
    
    public void setCCIPeriod(int cCIPeriod)  {
        this.cCIPeriod =cCIPeriod;
    }
    
    public int getCCIPeriod() {
        return cCIPeriod;
    }
    
    public void setCCIBuffer(MQLArray1<Double> cCIBuffer)  {
        this.cCIBuffer=cCIBuffer;
    }
    
    public MQLArray1<Double> getCCIBuffer() {
        return cCIBuffer;
    }
    
    public void setRelBuffer(MQLArray1<Double> relBuffer)  {
        this.relBuffer=relBuffer;
    }
    
    public MQLArray1<Double> getRelBuffer() {
        return relBuffer;
    }
    
    public void setDevBuffer(MQLArray1<Double> devBuffer)  {
        this.devBuffer=devBuffer;
    }
    
    public MQLArray1<Double> getDevBuffer() {
        return devBuffer;
    }
    
    public void setMovBuffer(MQLArray1<Double> movBuffer)  {
        this.movBuffer=movBuffer;
    }
    
    public MQLArray1<Double> getMovBuffer() {
        return movBuffer;
    }
    
    public CommodityChannelIndex updateIndicatorValues(CommodityChannelIndex indicator, int shift) {
		indicator.setCci(getDisplayValue(cCIBuffer,shift));
		indicator.setRel(getDisplayValue(relBuffer,shift));
		indicator.setDev(getDisplayValue(devBuffer,shift));
		indicator.setMov(getDisplayValue(movBuffer,shift));
		return indicator;
	}
    
        public void setInputParameter(int index, Object value) {
        switch(index) {
            case 0:
                 // The value must be an Integer; any other index is ignored.
                 cCIPeriod = (Integer)value;
            break;
        }
    }
                    
}
