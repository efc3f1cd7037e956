/*
 * Computes Average True Range. start fills tempBuffer with each bar's true range, then sets
 * atrBuffer to a simple moving average of it over atrPeriod bars. init must run first to register
 * both buffers and name the line after the period.
 */
package com.quarivio.indicators.generated;

import com.quarivio.indicators.generated.base.IndicatorGenerator;
import com.quarivio.indicators.mql.helper.MQLCommon;
import com.quarivio.indicators.mql.types.MQLArray1;

public class AverageTrueRangeGenerator extends IndicatorGenerator {

    int atrPeriod = 14;
    MQLArray1<Double> atrBuffer = new MQLArray1<Double>(Double.class);
    MQLArray1<Double> tempBuffer = new MQLArray1<Double>(Double.class);
    
    public int init() {
        super.init();

        String short_name = "";
        indicatorBuffers(2);
        setIndexStyle(0,DRAW_LINE);
        setIndexBuffer(0, atrBuffer);
        setIndexBuffer(1, tempBuffer);
        short_name = "ATR(" + atrPeriod + ")";
        indicatorShortName(short_name);
        setIndexLabel(0, short_name);
        setIndexDrawBegin(0, atrPeriod);
            
        return 0;
    }
    
    public int start() {
        super.start();

        int i = 0;
        int counted_bars = indicatorCounted();
        // Walks from the oldest uncounted bar toward index 0; with 100 bars and 0 counted it
        // starts at 99.
        i = iBars(symbol, timeFrame) - counted_bars - 1;
        
        while (i >= 0) {
            double high = iHigh(symbol, timeFrame, i);
            double low = iLow(symbol, timeFrame, i);
            // The oldest bar has no previous close, so its range is just high minus low.
            if (i == iBars(symbol, timeFrame) - 1) {
                tempBuffer.set(i, high - low);
            } else {
                double prevclose = iClose(symbol, timeFrame, i + 1);
                // Example: high 1.20, low 1.15 and previous close 1.22 give 1.22 - 1.15 = 0.07,
                // which includes the gap.
                tempBuffer.set(i, Math.max(high, prevclose) - Math.min(low, prevclose));
            }
            i--;
        }
        if (counted_bars > 0) counted_bars--;
        // With too few bars for one full window, the true ranges are kept but no average is
        // written.
        if (iBars(symbol, timeFrame) <= atrPeriod) return(0);
        // On a first run, the oldest atrPeriod averages are set to 0 because they lack a full
        // window.
        if (counted_bars < 1) {
            for (i = 1; i <= atrPeriod; i++) {
                atrBuffer.set(iBars(symbol, timeFrame) - i, 0.0);
            }
        }
        // Example: 100 bars with 99 counted (98 after the decrement) re-average indices 0 and 1.
        int limit = iBars(symbol, timeFrame) - counted_bars;
        for (i = 0; i < limit; i++) {
            atrBuffer.set(i, MQLCommon.iMAOnArray(tempBuffer, iBars(symbol, timeFrame), atrPeriod, 0, MODE_SMA, i));
        }
        return 0;
    }

    public void setAtrPeriod(int atrPeriod) {
        this.atrPeriod = atrPeriod;
    }

    public int getAtrPeriod() {
        return atrPeriod;
    }

    public void setAtrBuffer(MQLArray1<Double> atrBuffer) {
        this.atrBuffer = atrBuffer;
    }

    public MQLArray1<Double> getAtrBuffer() {
        return atrBuffer;
    }

    public void setTempBuffer(MQLArray1<Double> tempBuffer) {
        this.tempBuffer = tempBuffer;
    }

    public MQLArray1<Double> getTempBuffer() {
        return tempBuffer;
    }

    public AverageTrueRange updateIndicatorValues(AverageTrueRange indicator,  int shift) {
        indicator.setAtr(getDisplayValue(atrBuffer, shift));
        indicator.setTemp(getDisplayValue(tempBuffer, shift));

        return indicator;
    }

    /**
     * Index 0 sets atrPeriod; other indices are ignored, and a non-Integer value throws
     * ClassCastException.
     */
    public void setInputParameter(int index, Object value) {
        switch (index) {
            case 0: atrPeriod = (Integer) value;
            break;
        }
    }
}
