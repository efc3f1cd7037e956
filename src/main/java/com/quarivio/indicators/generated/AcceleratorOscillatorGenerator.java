/*
 * Computes an acceleration oscillator over the bars of symbol and timeFrame. Buffer 3 holds the
 * 5-period simple moving average of median price minus the 34-period one, and buffer 4 is a
 * 5-period simple average of buffer 3. Their difference goes to buffer 0 and is also split into
 * buffer 1 while it is rising and buffer 2 while it is falling, with the other set to 0. init
 * registers the five buffers, start refreshes only bars not yet counted, and updateIndicatorValues
 * copies one shift of each buffer into an AcceleratorOscillator.
 */
package com.quarivio.indicators.generated;

import com.quarivio.indicators.generated.base.IndicatorGenerator;
import com.quarivio.indicators.mql.helper.MQLCommon;
import com.quarivio.indicators.mql.types.MQLArray1;
import com.newrelic.api.agent.Trace;

public class AcceleratorOscillatorGenerator extends IndicatorGenerator {
    MQLArray1<Double> extBuffer0 = new MQLArray1<>(Double.class);
    MQLArray1<Double> extBuffer1 = new MQLArray1<>(Double.class);
    MQLArray1<Double> extBuffer2 = new MQLArray1<>(Double.class);
    MQLArray1<Double> extBuffer3 = new MQLArray1<>(Double.class);
    MQLArray1<Double> extBuffer4 = new MQLArray1<>(Double.class);

    @Override
    public int init() {
        super.init();
        indicatorBuffers(5);
        setIndexStyle(0, DRAW_NONE);
        setIndexStyle(1, DRAW_HISTOGRAM);
        setIndexStyle(2, DRAW_HISTOGRAM);
        indicatorDigits(marketInfo(symbol, MODE_DIGITS) + 2.0);
        setIndexDrawBegin(0, 38);
        setIndexDrawBegin(1, 38);
        setIndexDrawBegin(2, 38);
        setIndexBuffer(0, extBuffer0);
        setIndexBuffer(1, extBuffer1);
        setIndexBuffer(2, extBuffer2);
        setIndexBuffer(3, extBuffer3);
        setIndexBuffer(4, extBuffer4);
        indicatorShortName("AC");
        setIndexLabel(1, null);
        setIndexLabel(2, null);
        return 0;
    }

    @Override
    @Trace(dispatcher=true)
    public int start() {
        super.start();
        int limit;
        int counted_bars = indicatorCounted();
        // Needs more than 34 bars, the longest average length; otherwise nothing is computed.
        if (iBars(symbol, timeFrame) <= 34) return (0);
        double prev = 0.0;
        double current = 0.0;
        // Recounting the last counted bar makes it be recalculated on every call.
        if (counted_bars > 0) counted_bars--;
        // Capped at bars - 1 so the i + 1 read in the colour loop stays inside the series. For
        // example, 100 bars with 0 counted gives min(99, 100) = 99.
        limit = Math.min(iBars(symbol, timeFrame) - 1, iBars(symbol, timeFrame) - counted_bars);
        for (int i = 0;i < limit; i++)
        extBuffer3.set( i,  iMA(null, 0, 5, 0, MODE_SMA, PRICE_MEDIAN, i) - iMA(null, 0, 34, 0, MODE_SMA, PRICE_MEDIAN, i));
        // Runs after buffer 3 is filled for these indices, because each average reads 5 of its
        // values.
        for (int i = 0;i < limit; i++)
            extBuffer4.set(i, MQLCommon.iMAOnArray(extBuffer3, iBars(symbol, timeFrame), 5, 0, MODE_SMA, i));
        boolean up = true;

        // Runs from older to newer bars so that up carries over: when current equals prev, the
        // previous direction is kept.
        for (int i = limit - 1;i >= 0; i--) {
            current = extBuffer3.access(i) - extBuffer4.access(i);
            prev = extBuffer3.access(i + 1) - extBuffer4.access(i + 1);
            if (current > prev) up = true;
            if (current < prev) up = false;
            if (!up) {
                extBuffer2.set(i, current);
                extBuffer1.set(i, 0.0);
            } else {
                extBuffer1.set(i, current);
                extBuffer2.set(i, 0.0);
            }
            extBuffer0.set(i, current);
        }
        return (0);
    }

    public void setExtBuffer0(MQLArray1<Double> extBuffer0) {this.extBuffer0 = extBuffer0;
    }
    public MQLArray1<Double> getExtBuffer0() {
        return extBuffer0;
    }

    public void setExtBuffer1(MQLArray1<Double> extBuffer1) {this.extBuffer1 = extBuffer1;
    }
    public MQLArray1<Double> getExtBuffer1() {
        return extBuffer1;
    }

    public void setExtBuffer2(MQLArray1<Double> extBuffer2) {this.extBuffer2 = extBuffer2;
    }
    public MQLArray1<Double> getExtBuffer2() {
        return extBuffer2;
    }

    public void setExtBuffer3(MQLArray1<Double> extBuffer3) {this.extBuffer3 = extBuffer3;
    }
    public MQLArray1<Double> getExtBuffer3() {
        return extBuffer3;
    }

    public void setExtBuffer4(MQLArray1<Double> extBuffer4) {this.extBuffer4 = extBuffer4;
    }
    public MQLArray1<Double> getExtBuffer4() {
        return extBuffer4;
    }

    /**
     * Reads the same shift from all five buffers, so start should have filled that shift first.
     */
    public AcceleratorOscillator updateIndicatorValues(AcceleratorOscillator indicator, int shift) {
        indicator.setValue0(getDisplayValue(extBuffer0, shift));
        indicator.setValue1(getDisplayValue(extBuffer1, shift));
        indicator.setValue2(getDisplayValue(extBuffer2, shift));
        indicator.setValue3(getDisplayValue(extBuffer3, shift));
        indicator.setValue4(getDisplayValue(extBuffer4, shift));
        return indicator;
    }


}
