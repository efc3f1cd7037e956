/*
 * Computes an oscillator from the difference between the 5-bar and 34-bar simple averages of
 * median price, then splits it into rising and falling histograms. start writes the raw difference
 * into extBuffer0. It then walks from oldest to newest, copying each value into extBuffer1 when
 * the trend is up or extBuffer2 when it is down, and zeroes the other. init must run first; it
 * registers the three buffers, hides extBuffer0 and draws the other two.
 */
package com.quarivio.indicators.generated;

import com.quarivio.indicators.generated.base.IndicatorGenerator;
import com.quarivio.indicators.mql.types.MQLArray1;
import com.newrelic.api.agent.Trace;

public class AwesomeOscillatorGenerator extends IndicatorGenerator {

    MQLArray1<Double> extBuffer0 = new MQLArray1<Double>(Double.class);
    MQLArray1<Double> extBuffer1 = new MQLArray1<Double>(Double.class);
    MQLArray1<Double> extBuffer2 = new MQLArray1<Double>(Double.class);

    public int init() {
        super.init();

        setIndexStyle(0, DRAW_NONE);
        setIndexStyle(1, DRAW_HISTOGRAM);
        setIndexStyle(2, DRAW_HISTOGRAM);
        // Shows one more decimal than the symbol's own price precision.
        indicatorDigits(marketInfo(symbol, MODE_DIGITS) + 1.0);
        setIndexDrawBegin(0, 34);
        setIndexDrawBegin(1, 34);
        setIndexDrawBegin(2, 34);
        setIndexBuffer(0, extBuffer0);
        setIndexBuffer(1, extBuffer1);
        setIndexBuffer(2, extBuffer2);
        indicatorShortName("AO");
        setIndexLabel(1, null);
        setIndexLabel(2, null);
        return 0;
    }
    
    @Trace(dispatcher = true)
    public int start() {
        super.start();

        int limit;
        int counted_bars = indicatorCounted();

        // The 34-bar average needs more than 34 bars, so nothing is computed before that.
        if (iBars(symbol, timeFrame) <= 34) return 0;

        double prev = 0.0;
        double current = 0.0;

        if (counted_bars > 0) counted_bars--;
        // Example: 100 bars with 99 counted (98 after the decrement) give limit = min(99, 2) = 2,
        // so indices 0 and 1 are refreshed; a first run gives 99.
        limit = Math.min(iBars(symbol, timeFrame) - 1, iBars(symbol, timeFrame) - counted_bars);
        for (int i = 0; i < limit; i++)
            extBuffer0.set(i, iMA(null, 0, 5, 0, MODE_SMA, PRICE_MEDIAN, i) - iMA(null, 0, 34, 0, MODE_SMA, PRICE_MEDIAN, i));
        // Direction carries over when two values are equal and starts as up, so an opening tie
        // lands in extBuffer1.
        boolean up = true;
        for (int i = limit - 1; i >= 0; i--) {
            current = extBuffer0.access(i);
            // Compares with the older neighbour; e.g. 0.3 followed by 0.5 sets up, which puts 0.5
            // in extBuffer1 and 0 in extBuffer2.
            prev = extBuffer0.access(i + 1);
            if (current > prev) up = true;
            if (current < prev) up = false;
            if (!up) {
                extBuffer2.set(i, current);
                extBuffer1.set(i, 0.0);
            } else {
                extBuffer1.set(i, current);
                extBuffer2.set(i, 0.0);
            }
        }
        return 0;
    }

    public void setExtBuffer0(MQLArray1<Double> extBuffer0) {
        this.extBuffer0 = extBuffer0;
    }

    public MQLArray1<Double> getExtBuffer0() {
        return extBuffer0;
    }

    public void setExtBuffer1(MQLArray1<Double> extBuffer1) {
        this.extBuffer1 = extBuffer1;
    }

    public MQLArray1<Double> getExtBuffer1() {
        return extBuffer1;
    }

    public void setExtBuffer2(MQLArray1<Double> extBuffer2) {
        this.extBuffer2 = extBuffer2;
    }

    public MQLArray1<Double> getExtBuffer2() {
        return extBuffer2;
    }

    public AwesomeOscillator updateIndicatorValues(AwesomeOscillator indicator,  int shift) {
        indicator.setValue0(getDisplayValue(extBuffer0, shift));
        indicator.setValue1(getDisplayValue(extBuffer1, shift));
        indicator.setValue2(getDisplayValue(extBuffer2, shift));

        return indicator;
    }
}
