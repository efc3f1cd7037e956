/*
 * Smooths each bar's median price with a three-pole recursive filter whose only price input is the
 * current bar, writing one drawn buffer. init registers that buffer and computes four coefficients
 * from cutoffPeriod, which setInputParameter must set beforehand. start walks from older bars to
 * bar 0, and each output is coef1 times P(s) plus weighted copies of the three previous outputs.
 * updateIndicatorValues copies a buffer value into a model object.
 */
package com.quarivio.indicators.generated.custom;

import com.quarivio.indicators.generated.base.IndicatorGenerator;
import com.quarivio.indicators.mql.helper.MQLConversionFunctions;
import com.quarivio.indicators.mql.types.MQLArray1;

//+--------------------------------------------------------------------+ 
//|  Three pole filter that filters the market results                 | 
//|  Output: One buffer. No calculation before bar index 8.            | 
//+--------------------------------------------------------------------+ 
//| Parameters:                                                        | 
//|                                                                    | 
//|   CutoffPeriod int, The lowpass cutoff period in bars               
//+--------------------------------------------------------------------+ 

public class ThreePoleSuperSmootherFilterGenerator extends IndicatorGenerator {

    int cutoffPeriod = 15;
    MQLArray1<Double> filter = new MQLArray1<>(Double.class);

    int buffers = 0;
    int drawBegin = 8;
    /**
     * Only init uses these; deg2Rad works out to pi / 180.
     */
    double tempReal, rad2Deg, deg2Rad;
    double coef1, coef2, coef3, coef4;
 
    public int init() {
        super.init();

        // Indicators
        indicatorBuffers(1);
        initBuffer(filter, "Three-Pole Super Smoother Filter", DRAW_LINE);
        indicatorShortName("Three-Pole Super Smoother Filter [" + MQLConversionFunctions.integerToString(cutoffPeriod) + "]");

        // Pre-calculate constants
        tempReal = Math.atan(1);
        rad2Deg = 45 / tempReal;
        deg2Rad = 1 / rad2Deg;
        double pi = 4 * Math.atan(1);

        // For cutoffPeriod 15: a1 ≈ 0.8110, the cosine argument sqrt(3) * pi / 15 ≈ 0.3628 rad, b1
        // ≈ 1.5164 and c1 ≈ 0.6577.
        double a1 = Math.exp(-pi / cutoffPeriod);
        double b1 = 2 * a1 * Math.cos(deg2Rad * (Math.sqrt(3)) * 180 / cutoffPeriod);
        double c1 = a1 * a1;

        coef2 = b1 + c1;
        coef3 = -(c1 + b1 * c1);
        coef4 = c1 * c1;
        // coef1 takes whatever the feedback terms leave, so all four sum to 1 and a flat price
        // passes unchanged. For 15, coef2 ≈ 2.1742, coef3 ≈ -1.6551, coef4 ≈ 0.4326 and coef1 ≈
        // 0.0484.
        coef1 = 1 - coef2 - coef3 - coef4;

        return (0);
    }

    public int start() {
        super.start();

        // With too few bars nothing is computed and 0 is returned.
        if (iBars(symbol, timeFrame) <= drawBegin) {
            return (0);
        }

        int countedBars = indicatorCounted();
        if (countedBars < 0) {
            return (-1);
        }
        // Recomputes the newest previously counted bar on each call.
        if (countedBars > 0) {
            countedBars--;
        }

        int s = 0;
        // Caps the oldest bar at iBars - 8. For example, 50 bars with none counted gives min(49,
        // 42) = 42, and a fully counted series gives 0.
        int limit = Math.min(iBars(symbol, timeFrame) - countedBars - 1, iBars(symbol, timeFrame) - drawBegin);

        for (s = limit; s >= 0; s--) {
            // Calculate and draw filter values
            filter.set(s, coef1 * P(s) + coef2 * filter.access(s + 1) + coef3 * filter.access(s + 2) + coef4 * filter.access(s + 3));
            // The four oldest computed bars take the raw price as starting history. With 50 bars
            // the test is s > 38, covering bars 39 to 42.
            if (s > (iBars(symbol, timeFrame) - drawBegin - 4)) {  // near the beginning
                filter.set(s, P(s));
            }
        }
        return (0);
    }

    /**
     * An index past the series returns the oldest bar's median price.
     */
    public double P(int index) {
        // Return (median price) for bar at index
        if (index >= iBars(symbol, timeFrame)) {
            // If it is too far back
            return ((iHigh(symbol, timeFrame, iBars(symbol, timeFrame) - 1) + iLow(symbol, timeFrame, iBars(symbol, timeFrame) - 1)) / 2.0);
        } else {
            return ((iHigh(symbol, timeFrame, index) + iLow(symbol, timeFrame, index)) / 2.0);
        }
    }

    public void initBuffer(MQLArray1<Double> array) {
        initBuffer(array, "");
    }

    public void initBuffer(MQLArray1<Double> array, String label) {
        initBuffer(array, label, DRAW_NONE);
    }

    public void initBuffer(MQLArray1<Double> array, String label, int type) {
        initBuffer(array, label, type, 0);
    }

    public void initBuffer(MQLArray1<Double> array, String label, int type, int arrow) {
        initBuffer(array, label, type, arrow, -1);
    }

    public void initBuffer(MQLArray1<Double> array, String label, int type, int arrow, int style) {
        initBuffer(array, label, type, arrow, style, -1);
    }

    public void initBuffer(MQLArray1<Double> array, String label, int type, int arrow, int style, int width) {
        initBuffer(array, label, type, arrow, style, width, -1);
    }

    /**
     * Registers the array at slot buffers, then advances the counter so a further call would take
     * the next slot.
     */
    public void initBuffer(MQLArray1<Double> array, String label, int type, int arrow, int style, int width, int clr) {
        setIndexBuffer(buffers, array);
        setIndexLabel(buffers, label);
        setIndexEmptyValue(buffers, 0.0);
        setIndexDrawBegin(buffers, drawBegin);
        setIndexShift(buffers, 0);
        setIndexStyle(buffers, type, style, width);
        setIndexArrow(buffers, arrow);
        buffers++;
    }

    public void setFilter(MQLArray1<Double> filter) {
        this.filter = filter;
    }

    public MQLArray1<Double> getFilter() {
        return filter;
    }

    public ThreePoleSuperSmootherFilter updateIndicatorValues(ThreePoleSuperSmootherFilter indicator) {

        // Returns the same indicator object it was given, after setting its value from the filter
        // buffer.
        indicator.setValue(getLastDisplayValue(filter));

        return indicator;

    }

    public void setInputParameter(int index, Object value) {

        switch (index) {

            case 0:
                cutoffPeriod = (Integer) value;
                break;

            default:
                return;
        }
    }

}
