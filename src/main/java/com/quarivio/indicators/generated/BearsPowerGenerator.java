/*
 * Computes Bears Power as each bar's low minus an exponential moving average of closes over
 * bearsPeriod bars. start first stores the average in tempBuffer, then subtracts it from the low
 * into bearsBuffer. init must run first to register both buffers.
 */
package com.quarivio.indicators.generated;

import com.quarivio.indicators.generated.base.IndicatorGenerator;
import com.quarivio.indicators.mql.types.MQLArray1;

public class BearsPowerGenerator extends IndicatorGenerator {

    int bearsPeriod = 13;
    MQLArray1<Double> bearsBuffer = new MQLArray1<Double>(Double.class);
    MQLArray1<Double> tempBuffer = new MQLArray1<Double>(Double.class);
    
    public int init() {
        super.init();

        String short_name = "";
        indicatorBuffers(2);
        indicatorDigits(marketInfo(symbol, MODE_DIGITS));
        setIndexStyle(0,DRAW_HISTOGRAM);
        setIndexBuffer(0, bearsBuffer);
        setIndexBuffer(1, tempBuffer);
        short_name = "Bears(" + bearsPeriod + ")";
        indicatorShortName(short_name);
        setIndexLabel(0, short_name);
        return 0;
    }
    
    public int start() {
        super.start();

        int i = 0;
        int counted_bars = indicatorCounted();
        // Returns before writing anything when there are no more bars than the period.
        if (iBars(symbol, timeFrame) <= bearsPeriod) return 0;
        int limit = iBars(symbol, timeFrame) - counted_bars;
        // After a prior run, one extra index is added so the last counted bar is redone; e.g. 100
        // bars with 99 counted give limit 2, covering indices 0 and 1.
        if (counted_bars > 0) limit++;

        for (i = 0; i < limit; i++) {
            tempBuffer.set(i, iMA(null, 0, bearsPeriod, 0, MODE_EMA, PRICE_CLOSE, i));
        }
        i = iBars(symbol, timeFrame) - counted_bars - 1;
        while (i >= 0) {
            // Example: a low of 1.10 against an average of 1.12 writes -0.02.
            bearsBuffer.set(i, iLow(symbol, timeFrame, i) - tempBuffer.access(i));
            i--;
        }
        return 0;
    }

    public void setBearsPeriod(int bearsPeriod) {
        this.bearsPeriod = bearsPeriod;
    }

    public int getBearsPeriod() {
        return bearsPeriod;
    }

    public void setBearsBuffer(MQLArray1<Double> bearsBuffer) {
        this.bearsBuffer = bearsBuffer;
    }

    public MQLArray1<Double> getBearsBuffer() {
        return bearsBuffer;
    }

    public void setTempBuffer(MQLArray1<Double> tempBuffer) {
        this.tempBuffer = tempBuffer;
    }

    public MQLArray1<Double> getTempBuffer() {
        return tempBuffer;
    }

    public BearsPower updateIndicatorValues(BearsPower indicator,  int shift) {
        indicator.setBears(getDisplayValue(bearsBuffer, shift));
        indicator.setTemp(getDisplayValue(tempBuffer, shift));

        return indicator;
    }

    /**
     * Index 0 sets bearsPeriod and other indices are ignored; the short name keeps whatever period
     * was set when init ran.
     */
    public void setInputParameter(int index, Object value) {
        switch (index) {
            case 0: bearsPeriod = (Integer) value;
            break;
        }
    }
}
