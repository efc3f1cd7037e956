/*
 * Computes a Force Index: each bar's volume times the change in a moving average from the previous
 * bar to this one. The period, MA method and applied price feed iMA. init registers the single
 * buffer and its label and draw start, and each start call fills the buffer for the bars not yet
 * counted. updateIndicatorValues copies the value at a shift into a ForceIndex.
 */
package com.quarivio.indicators.generated;

import com.quarivio.indicators.generated.base.IndicatorGenerator;
import com.quarivio.indicators.mql.types.MQLArray1;
import com.newrelic.api.agent.Trace;

public class ForceIndexGenerator extends IndicatorGenerator {
    int extForcePeriod = 13;
    int extForceMAMethod = MODE_SMA;
    int extForceAppliedPrice = PRICE_CLOSE;
    MQLArray1<Double> extForceBuffer = new MQLArray1<>(Double.class);

    public int init() {
        super.init();
        String sShortName = "";

		setIndexBuffer(0,extForceBuffer);
	
		setIndexStyle(0,DRAW_LINE);
	
		sShortName="Force("+extForcePeriod+")";
		indicatorShortName(sShortName);
		setIndexLabel(0,sShortName);
	
		setIndexDrawBegin(0,extForcePeriod);
       
        return(0);
    }



    /**
     * The New Relic agent starts a traced transaction for each start call.
     */
    @Trace(dispatcher = true)
    public int start() {
        super.start();
		
		int nLimit = 0;
		int nCountedBars = indicatorCounted();
	
		// With no more bars than one period, the buffer is left as it is.
		if(iBars(symbol,timeFrame)<=extForcePeriod) return(0);
	
		// Once more than a period of bars is counted, one counted bar is redone.
		if (nCountedBars>extForcePeriod) nCountedBars--;
		// The cap at iBars-1 keeps i+1, the previous bar used for the MA difference, within the
		// bar count; for example, on a first run with 500 bars, nLimit is 499.
		nLimit=Math.min(iBars(symbol,timeFrame)-1,iBars(symbol,timeFrame)-nCountedBars);

		for( int i = 0; i<nLimit; i++)
			extForceBuffer.set(i,iVolume(symbol,timeFrame,i)*(iMA(null,0,extForcePeriod,0,extForceMAMethod,extForceAppliedPrice,i)-iMA(null,0,extForcePeriod,0,extForceMAMethod,extForceAppliedPrice,i+1)));
	
		return(0);
    }
    
    public void setExtForcePeriod(int extForcePeriod)  {
        this.extForcePeriod =extForcePeriod;
    }
    
    public int getExtForcePeriod() {
        return extForcePeriod;
    }
    
    public void setExtForceMAMethod(int extForceMAMethod)  {
        this.extForceMAMethod =extForceMAMethod;
    }
    
    public int getExtForceMAMethod() {
        return extForceMAMethod;
    }
    
    public void setExtForceAppliedPrice(int extForceAppliedPrice)  {
        this.extForceAppliedPrice =extForceAppliedPrice;
    }
    
    public int getExtForceAppliedPrice() {
        return extForceAppliedPrice;
    }
    
    public void setExtForceBuffer(MQLArray1<Double> extForceBuffer)  {
        this.extForceBuffer=extForceBuffer;
    }
    
    public MQLArray1<Double> getExtForceBuffer() {
        return extForceBuffer;
    }
    
	public ForceIndex updateIndicatorValues(ForceIndex indicator, int shift) {
		indicator.setValue(getDisplayValue(extForceBuffer,shift));
		return indicator;
	}
    public void setInputParameter(int index, Object value) {
        switch(index) {
            // Indexes 0 to 2 need Integer values; any other index is ignored.
            case 0:
                 extForcePeriod = (Integer)value;
            break;
            case 1:
                 extForceMAMethod = (Integer)value;
            break;
            case 2:
                 extForceAppliedPrice = (Integer)value;
            break;
        }
    }
}
