/*
 * Computes a Bulls Power series with two buffers: tempBuffer holds the close-price EMA over
 * bullsPeriod bars, and bullsBuffer holds each bar's high minus that EMA. init registers the
 * buffers, shows buffer 0 as a histogram and builds the label from bullsPeriod. Each start call
 * then fills both buffers, EMA first, for the bars not yet counted. updateIndicatorValues copies
 * both values at a given shift into a BullsPower object.
 */
package com.quarivio.indicators.generated;

import com.quarivio.indicators.generated.base.IndicatorGenerator;
import com.quarivio.indicators.mql.types.MQLArray1;

public class BullsPowerGenerator extends IndicatorGenerator {
    int bullsPeriod = 13;
    MQLArray1<Double> bullsBuffer = new MQLArray1<>(Double.class);
    MQLArray1<Double> tempBuffer = new MQLArray1<>(Double.class);

    public int init() {
        super.init();
        String short_name = "";

        indicatorBuffers(2);
        indicatorDigits(marketInfo(symbol, MODE_DIGITS));
        setIndexStyle(0,DRAW_HISTOGRAM);
        setIndexBuffer(0,bullsBuffer);
        setIndexBuffer(1,tempBuffer);
        short_name="Bulls("+bullsPeriod+")";
        indicatorShortName(short_name);
        setIndexLabel(0,short_name); 
        return(0);
    }
    public int start() {
        super.start();

        int i,counted_bars=indicatorCounted();
        // With no more bars than one period, nothing is computed and both buffers keep their
        // earlier contents.
        if(iBars(symbol,timeFrame)<=bullsPeriod) return(0);
        int limit=iBars(symbol,timeFrame)-counted_bars;
        // After the first run the limit grows by one, so the last counted bar is redone; for
        // example, 500 bars with 499 counted gives limit 2, which covers bars 0 and 1.
        if(counted_bars>0) limit++;
        for(i=0; i<limit; i++)
                   tempBuffer.set(i,iMA(null,0,bullsPeriod,0,MODE_EMA,PRICE_CLOSE,i));
        // Walks from the oldest uncounted bar toward bar 0 and reads tempBuffer at the same index,
        // so the EMA loop above must run first.
        for(i=iBars(symbol,timeFrame)-counted_bars-1; i>=0; i--)
                   bullsBuffer.set(i,iHigh(symbol,timeFrame,i)-tempBuffer.access(i));
        return(0);
    }
    public void setBullsPeriod(int bullsPeriod) {
        this.bullsPeriod =bullsPeriod;
    }
    public int getBullsPeriod() {
        return bullsPeriod;
    }
    public void setBullsBuffer(MQLArray1<Double> bullsBuffer) {
        this.bullsBuffer=bullsBuffer;
    }
    public MQLArray1<Double> getBullsBuffer() {
        return bullsBuffer;
    }
    public void setTempBuffer(MQLArray1<Double> tempBuffer) {
        this.tempBuffer=tempBuffer;
    }
    public MQLArray1<Double> getTempBuffer() {
        return tempBuffer;
    }
    public BullsPower updateIndicatorValues(BullsPower indicator, int shift) {
		indicator.setBulls(getDisplayValue(bullsBuffer,shift));
		indicator.setTemp(getDisplayValue(tempBuffer,shift));
		return indicator;
	}
    public void setInputParameter(int index, Object value) {
        switch(index) {
            case 0:
                 // The value must be an Integer or the cast throws ClassCastException; any other
                 // index is ignored.
                 bullsPeriod = (Integer)value;
            break;
        }
    }
}
