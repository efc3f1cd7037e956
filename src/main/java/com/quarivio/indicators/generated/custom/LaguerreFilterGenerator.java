/*
 * Feeds the median price through four chained Laguerre stages, averages the stages into a plotted
 * filter, and plots a four-bar weighted average of raw prices beside it. init registers six
 * buffers in the order filter, fIR, l0, l1, l2, l3, and only the first two are drawn. start fills
 * bars from the oldest uncounted one down to shift 0. Each stage at a bar needs the stage before
 * it at the same bar and its own value one bar older.
 */
package com.quarivio.indicators.generated.custom;

import com.quarivio.indicators.generated.base.IndicatorGenerator;
import com.quarivio.indicators.mql.helper.MQLConversionFunctions;
import com.quarivio.indicators.mql.types.MQLArray1;

/*
 * Laguerre Filter
 */
public class LaguerreFilterGenerator extends IndicatorGenerator {

    /**
     * Feedback weight for every stage; larger values give more weight to the older stage values
     * and less to the newest price.
     */
    double gamma = 0.8d;

    /**
     * filter and fIR are drawn as lines. l0 to l3 hold the four Laguerre stages and use DRAW_NONE,
     * so they are not drawn.
     */
    MQLArray1<Double> filter = new MQLArray1<Double>(Double.class);
    MQLArray1<Double> fIR = new MQLArray1<Double>(Double.class);
    MQLArray1<Double> l0 = new MQLArray1<Double>(Double.class);
    MQLArray1<Double> l1 = new MQLArray1<Double>(Double.class);
    MQLArray1<Double> l2 = new MQLArray1<Double>(Double.class);
    MQLArray1<Double> l3 = new MQLArray1<Double>(Double.class);

    int buffers = 0;
    int drawBegin = 8;

    @Override
    public int init() {
        super.init();
        indicatorBuffers(6);
        initBuffer(filter, "Laguerre Filter", DRAW_LINE);
        initBuffer(fIR, "FIR", DRAW_LINE);
        initBuffer(l0);
        initBuffer(l1);
        initBuffer(l2);
        initBuffer(l3);

        indicatorShortName("Laguerre Filter [" + 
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

        limit = Math.min(iBars(symbol, timeFrame) - countedBars - 1, iBars(symbol, timeFrame) - drawBegin);
        for (i=limit; i>=0; i--) {
            // The first stage is an exponential average of median price: with gamma 0.8, P(i) 10
            // and l0(i+1) 9, l0(i) = 0.2*10 + 0.8*9 = 9.2.
            l0.set(i, (1.0 - gamma)*P(i) + gamma*l0.access(i+1));
            // Each later stage combines the stage above it at this bar and the previous bar with
            // its own previous value, so these four lines must stay in this order.
            l1.set(i, -gamma*l0.access(i) + l0.access(i+1) + gamma*l1.access(i+1));
            l2.set(i, -gamma*l1.access(i) + l1.access(i+1) + gamma*l2.access(i+1));
            l3.set(i, -gamma*l2.access(i) + l2.access(i+1) + gamma*l3.access(i+1));

            // The stages are weighted 1, 2, 2, 1 over six. The fIR line applies the same weights
            // to the current and three older median prices.
            filter.set(i, (l0.access(i) + 2.0*l1.access(i) + 2.0*l2.access(i) + l3.access(i))/6.0);
            fIR.set(i, (P(i) + 2.0*P(i+1) + 2.0*P(i+2) + P(i+3))/6.0);

            // With 100 bars this covers bars 92 and 91. Their stages and filter are reset to that
            // bar's median price, so later bars recurse from price, while fIR keeps its computed
            // value.
            if (i > iBars(symbol, timeFrame) - drawBegin - 2) {
                l0.set(i, P(i));
                l1.set(i, P(i));
                l2.set(i, P(i));
                l3.set(i, P(i));

                filter.set(i, P(i));
            }
        }

        return 0;
    }

    /* Median price (high + low) / 2, clamped to the oldest available bar */
    public double P(int shift) {
        if (shift >= iBars(symbol, timeFrame))
            return((iHigh(symbol, timeFrame, iBars(symbol, timeFrame) - 1)+iLow(symbol, timeFrame, iBars(symbol, timeFrame) - 1))/2.0);
        else
            return((iHigh(symbol, timeFrame, shift)+iLow(symbol, timeFrame, shift))/2.0);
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

    /**
     * The hidden stage buffers reach this method through the one-argument overload, which supplies
     * an empty label and DRAW_NONE.
     */
    public void initBuffer(MQLArray1<Double> buffer, String label, int type, int arrow, int style, int width, int color) {
        setIndexBuffer(buffers, buffer);
        setIndexLabel(buffers, label);
        setIndexEmptyValue(buffers, 0.0d);
        setIndexDrawBegin(buffers, drawBegin);
        setIndexShift(buffers, 0);
        setIndexStyle(buffers, type, style, width);
        setIndexArrow(buffers, arrow);

        buffers ++;
    }

    public void setFilter(MQLArray1<Double> filter) {
        this.filter = filter;
    }

    public MQLArray1<Double> getFilter() {
        return filter;
    }

    public void setFIR(MQLArray1<Double> fir) {
        this.fIR = fir;
    }

    public MQLArray1<Double> getFIR() {
        return fIR;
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
     * Takes no shift and fills all six values through getLastDisplayValue, returning the same
     * object it was given.
     */
    public LaguerreFilter updateIndicatorValues(LaguerreFilter laguerreFilter) {
        laguerreFilter.setFilter(getLastDisplayValue(filter));
        laguerreFilter.setFir(getLastDisplayValue(fIR));
        laguerreFilter.setL0(getLastDisplayValue(l0));
        laguerreFilter.setL1(getLastDisplayValue(l1));
        laguerreFilter.setL2(getLastDisplayValue(l2));
        laguerreFilter.setL3(getLastDisplayValue(l3));
        
        return laguerreFilter;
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
