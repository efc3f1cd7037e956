/*
 * Computes a Laguerre RSI. The close price passes through four Laguerre stages, and the plotted
 * value is the share of upward steps among the differences between neighbouring stages, so it lies
 * between 0 and 1. init registers the drawn rSI buffer first and the four hidden stage buffers
 * after it. start fills bars from the oldest uncounted one down to shift 0, each reading the
 * stages one bar older. It seeds no starting bars.
 */
package com.quarivio.indicators.generated.custom;

import com.quarivio.indicators.generated.base.IndicatorGenerator;
import com.quarivio.indicators.mql.helper.MQLConversionFunctions;
import com.quarivio.indicators.mql.types.MQLArray1;

/*
 * Laguerre RSI
 */
public class LaguerreRSIGenerator extends IndicatorGenerator {

    /**
     * Feedback weight shared by all four stages and shown in the short name.
     */
    double gamma = 0.5d;

    MQLArray1<Double> rSI = new MQLArray1<Double>(Double.class);
    MQLArray1<Double> l0 = new MQLArray1<Double>(Double.class);
    MQLArray1<Double> l1 = new MQLArray1<Double>(Double.class);
    MQLArray1<Double> l2 = new MQLArray1<Double>(Double.class);
    MQLArray1<Double> l3 = new MQLArray1<Double>(Double.class);

    int buffers = 0;
    int drawBegin = 8;

    @Override
    public int init() {
        super.init();
        indicatorBuffers(5);
        initBuffer(rSI, "Laguerre RSI", DRAW_LINE);
        initBuffer(l0);
        initBuffer(l1);
        initBuffer(l2);
        initBuffer(l3);

        indicatorShortName("Laguerre RSI [" + 
                MQLConversionFunctions.doubleToString(gamma, 2) + "]");
        return 0;
    }

    @Override
    public int start() {
        super.start();

        if (iBars(symbol, timeFrame) <= drawBegin) return 0;

        int i, limit, countedBars = indicatorCounted();
        if (countedBars < 0) return -1;
        if (countedBars > 0) countedBars--;

        double cU, cD;

        limit = Math.min(iBars(symbol, timeFrame) - countedBars - 1, iBars(symbol, timeFrame) - drawBegin);
        for (i=limit; i>=0; i--) {
            // Fed by the close price rather than the median of high and low.
            l0.set(i, (1.0 - gamma)*iClose(symbol, timeFrame, i) + gamma*l0.access(i+1));
            l1.set(i, -gamma*l0.access(i) + l0.access(i+1) + gamma*l1.access(i+1));
            l2.set(i, -gamma*l1.access(i) + l1.access(i+1) + gamma*l2.access(i+1));
            l3.set(i, -gamma*l2.access(i) + l2.access(i+1) + gamma*l3.access(i+1));

            cU = 0.0d;
            cD = 0.0d;

            // cU collects the rises and cD the falls between each neighbouring pair of stages.
            // With stages 1.3, 1.2, 1.25, 1.1: cU = 0.1 + 0.15 = 0.25 and cD = 0.05, so rSI is
            // 0.25 / 0.30 ≈ 0.833.
            if (l0.access(i) >= l1.access(i)) cU = l0.access(i) - l1.access(i);
            else cD = l1.access(i) - l0.access(i);

            if (l1.access(i) >= l2.access(i)) cU = cU + l1.access(i) - l2.access(i);
            else cD = cD + l2.access(i) - l1.access(i);

            if (l2.access(i) >= l3.access(i)) cU = cU + l2.access(i) - l3.access(i);
            else cD = cD + l3.access(i) - l2.access(i);

            // Writing 0 first covers the flat case where all stages are equal and cU + cD is 0, so
            // no division by zero happens.
            rSI.set(i, 0.0d);
            if (cU + cD != 0.0d) rSI.set(i, cU/(cU+cD));
        }

        return 0;
    }

    public void initBuffer(MQLArray1<Double> buffer) {
        initBuffer(buffer, "");
    }

    public void initBuffer(MQLArray1<Double> buffer, String label) {
        initBuffer(buffer, label, DRAW_NONE);
    }

    public void initBuffer(MQLArray1<Double> buffer, String label, int type) {
        initBuffer(buffer, label, type, 0);
    }

    public void initBuffer(MQLArray1<Double> buffer, String label, int type, int arrow) {
        initBuffer(buffer, label, type, arrow, -1);
    }

    public void initBuffer(MQLArray1<Double> buffer, String label, int type, int arrow, int style) {
        initBuffer(buffer, label, type, arrow, style, -1);
    }

    public void initBuffer(MQLArray1<Double> buffer, String label, int type, int arrow, int style, int width) {
        initBuffer(buffer, label, type, arrow, style, width, -1);
    }

    public void initBuffer(MQLArray1<Double> buffer, String label, int type, int arrow, int style, int width, int color) {
        setIndexBuffer(buffers, buffer);
        setIndexLabel(buffers, label);
        // Empty entries here are marked with Integer.MAX_VALUE rather than 0.0, so the real rSI of
        // 0 written for flat stages does not match the empty value.
        setIndexEmptyValue(buffers, Integer.MAX_VALUE);
        setIndexDrawBegin(buffers, drawBegin);
        setIndexShift(buffers, 0);
        setIndexStyle(buffers, type, style, width);
        setIndexArrow(buffers, arrow);

        buffers ++;
    }

    public void setRSI(MQLArray1<Double> rsi) {
        this.rSI = rsi;
    }

    public MQLArray1<Double> getRSI() {
        return rSI;
    }

    public void setL0(MQLArray1<Double> l0) {
        this.l0 = l0;
    }

    public MQLArray1<Double> getL0() {
        return l0;
    }

    public void setL1(MQLArray1<Double> l1) {
        this.l1 = l1;
    }

    public MQLArray1<Double> getL1() {
        return l1;
    }

    public void setL2(MQLArray1<Double> l2) {
        this.l2 = l2;
    }

    public MQLArray1<Double> getL2() {
        return l2;
    }

    public void setL3(MQLArray1<Double> l3) {
        this.l3 = l3;
    }

    public MQLArray1<Double> getL3() {
        return l3;
    }


    /**
     * Fills the RSI and the four stage values from each buffer's latest display value and returns
     * the same object.
     */
    public LaguerreRSI updateIndicatorValues(LaguerreRSI laguerreRSI) {
        laguerreRSI.setRsi(getLastDisplayValue(rSI));
        laguerreRSI.setL0(getLastDisplayValue(l0));
        laguerreRSI.setL1(getLastDisplayValue(l1));
        laguerreRSI.setL2(getLastDisplayValue(l2));
        laguerreRSI.setL3(getLastDisplayValue(l3));
        
        return laguerreRSI;
    }
    /**
     * Index 0 sets gamma and other indices are ignored. A value that is not a Double makes the
     * cast throw.
     */
    @Override
    public void setInputParameter(int index, Object value) {
        switch (index) {
            case 0:
                gamma = (Double)value;
                break;
        }
    }
}
