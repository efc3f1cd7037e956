/*
 * Computes an adaptive relative vigor line and a trigger line. The line is a ratio of smoothed
 * close-minus-open to smoothed high-minus-low, summed over a window whose length follows the
 * CyclePeriod custom indicator. init registers rVI and trigger as drawn buffers, then value1 and
 * value2 as hidden ones, numbered in that call order. start walks bars from oldest to newest, so
 * the window sums can read value1 and value2 at older bars already written. updateIndicatorValues
 * copies the latest four values into an AdaptiveRVI holder.
 */
package com.quarivio.indicators.generated.custom;

import com.quarivio.indicators.generated.base.IndicatorGenerator;
import com.quarivio.indicators.mql.helper.MQLConversionFunctions;
import com.quarivio.indicators.mql.types.MQLArray1;

public class AdaptiveRVIGenerator extends IndicatorGenerator {

    MQLArray1<Double> rVI = new MQLArray1<Double>(Double.class);

    MQLArray1<Double> trigger = new MQLArray1<Double>(Double.class);

    MQLArray1<Double> value1 = new MQLArray1<Double>(Double.class);

    MQLArray1<Double> value2 = new MQLArray1<Double>(Double.class);

    double alpha = 0.07;

    int buffers = 0;

    /**
     * Also keeps bar+3 inside the history, since the first bar computed is at most the bar count
     * minus 64.
     */
    int drawBegin = 64;

    public int init() {
        super.init();
        indicatorBuffers(4);
        initBuffer(this.rVI, "RVI", DRAW_LINE);
        initBuffer(this.trigger, "Trigger", DRAW_LINE);
        initBuffer(this.value1);
        initBuffer(this.value2);
        indicatorShortName("Adaptive RVI [" + MQLConversionFunctions.doubleToString(this.alpha, 2) + "]");
        return (0);
    }

    public int start() {
        int bar, i;
        double avgPeriod;
        double cyclePeriod1, cyclePeriod2, cyclePeriod3, cyclePeriod4;
        double num, denom;
        int length;

        super.start();

        if (iBars(this.symbol, this.timeFrame) <= this.drawBegin) {
            return (0);
        }

        bar = indicatorCounted();
        if (bar < 0) {
            return (-1);
        }

        if (bar > 0) {
            bar--;
        }

        // With 100 bars, drawBegin 64 and nothing counted, bar = min(99, 36) = 36. On later calls
        // it restarts at the last counted bar.
        bar = Math.min(iBars(this.symbol, this.timeFrame) - bar - 1, iBars(this.symbol, this.timeFrame) - this.drawBegin);
        while (bar >= 0) {
            cyclePeriod1 = iCustom(null, 0, "CyclePeriod", this.alpha, 0, bar);
            cyclePeriod2 = iCustom(null, 0, "CyclePeriod", this.alpha, 0, bar + 1);
            cyclePeriod3 = iCustom(null, 0, "CyclePeriod", this.alpha, 0, bar + 2);
            cyclePeriod4 = iCustom(null, 0, "CyclePeriod", this.alpha, 0, bar + 3);
            // The weights 4, 3, 2, 1 sum to 10 but the divisor is 20, so this is half their
            // weighted mean. Four periods of 20 give (80+60+40+20)/20 = 10.
            avgPeriod = (4.0 * cyclePeriod1 + 3.0 * cyclePeriod2 + 2.0 * cyclePeriod3 + cyclePeriod4) / 20.0;
            // Floors to a whole window. An average under 1 gives 0, which leaves num and denom at
            // 0, so rVI is 0.
            length = (int) Math.floor(avgPeriod);

            // Close minus open over this bar and the three older ones, weighted 1, 2, 2, 1 and
            // divided by 6.
            this.value1.set(bar, (iClose(this.symbol, this.timeFrame, bar) - iOpen(this.symbol, this.timeFrame, bar) + 2.0 * (iClose(this.symbol, this.timeFrame, bar + 1) - iOpen(this.symbol, this.timeFrame, bar + 1)) + 2.0 * (iClose(this.symbol, this.timeFrame, bar + 2) - iOpen(this.symbol, this.timeFrame, bar + 2)) + iClose(this.symbol, this.timeFrame, bar + 3) - iOpen(this.symbol, this.timeFrame, bar + 3)) / 6.0);

            // The same weighting applied to high minus low; this series is the denominator.
            this.value2.set(bar, (iHigh(this.symbol, this.timeFrame, bar) - iLow(this.symbol, this.timeFrame, bar) + 2.0 * (iHigh(this.symbol, this.timeFrame, bar + 1) - iLow(this.symbol, this.timeFrame, bar + 1)) + 2.0 * (iHigh(this.symbol, this.timeFrame, bar + 2) - iLow(this.symbol, this.timeFrame, bar + 2)) + iHigh(this.symbol, this.timeFrame, bar + 3) - iLow(this.symbol, this.timeFrame, bar + 3)) / 6.0);

            num = 0.0;
            denom = 0.0;
            // Sums over the current bar and length-1 older bars. The older entries come from
            // earlier passes or calls, so value1 and value2 must be set for this bar first.
            for (i = 0; i < length; i++) {
                num += this.value1.access(bar + i);
                denom += this.value2.access(bar + i);
            }
            // A zero range sum, as with flat bars or length 0, yields 0 instead of a division.
            if (denom != 0.0) {
                this.rVI.set(bar, num / denom);
            } else {
                this.rVI.set(bar, 0.0);
            }
            // Trigger is the rVI of the next older bar.
            this.trigger.set(bar, this.rVI.access(bar + 1));
            --bar;
        }
        return (0);
    }

    public void initBuffer(MQLArray1<Double> ibBuffer) {
        initBuffer(ibBuffer, "");
    }

    public void initBuffer(MQLArray1<Double> ibBuffer, String label) {
        initBuffer(ibBuffer, label, DRAW_NONE);
    }

    public void initBuffer(MQLArray1<Double> ibBuffer, String label, int type) {
        initBuffer(ibBuffer, label, type, 0);
    }

    public void initBuffer(MQLArray1<Double> ibBuffer, String label, int type, int arrow) {
        initBuffer(ibBuffer, label, type, arrow, -1);
    }

    public void initBuffer(MQLArray1<Double> ibBuffer, String label, int type, int arrow, int style) {
        initBuffer(ibBuffer, label, type, arrow, style, -1);
    }

    public void initBuffer(MQLArray1<Double> ibBuffer, String label, int type, int arrow, int style, int width) {
        initBuffer(ibBuffer, label, type, arrow, style, width, -1);
    }

    /**
     * Registers the buffer at the next index, with empty value Integer.MAX_VALUE and drawing from
     * drawBegin, then increments the index.
     */
    public void initBuffer(MQLArray1<Double> ibBuffer, String label, int type, int arrow, int style, int width, int clr) {
        setIndexBuffer(this.buffers, ibBuffer);
        setIndexLabel(this.buffers, label);
        setIndexEmptyValue(this.buffers, Integer.MAX_VALUE);
        setIndexDrawBegin(this.buffers, this.drawBegin);
        setIndexShift(this.buffers, 0);
        setIndexStyle(this.buffers, type, style, width);
        setIndexArrow(this.buffers, arrow);
        buffers++;
    }

    public void setRVI(MQLArray1<Double> rVI) {
        this.rVI = rVI;
    }

    public MQLArray1<Double> getRVI() {
        return this.rVI;
    }

    public void setTrigger(MQLArray1<Double> trigger) {
        this.trigger = trigger;
    }

    public MQLArray1<Double> getTrigger() {
        return this.trigger;
    }

    public void setValue1(MQLArray1<Double> value1) {
        this.value1 = value1;
    }

    public MQLArray1<Double> getValue1() {
        return this.value1;
    }

    public void setValue2(MQLArray1<Double> value2) {
        this.value2 = value2;
    }

    public MQLArray1<Double> getValue2() {
        return this.value2;
    }

    /**
     * Fills the holder with the value getLastDisplayValue gives for each buffer and returns the
     * same object.
     */
    public AdaptiveRVI updateIndicatorValues(AdaptiveRVI indicator) {
        indicator.setRvi(getLastDisplayValue(this.rVI));
        indicator.setTrigger(getLastDisplayValue(this.trigger));
        indicator.setValue1(getLastDisplayValue(this.value1));
        indicator.setValue2(getLastDisplayValue(this.value2));
        return indicator;
    }

    /**
     * Index 0 sets alpha and needs a boxed Double; other indices are ignored.
     */
    public void setInputParameter(int index, Object value) {
        switch (index) {
            case 0:
                this.alpha = (double) value;
                break;
            default:
                break;
        }
    }

}
