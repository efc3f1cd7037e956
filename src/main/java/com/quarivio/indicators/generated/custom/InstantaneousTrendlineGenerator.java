/*
 * Smooths the median price with a two-pole recursive filter into a trendline, and fills a trigger
 * line from it. init must run first: it registers both drawn buffers in order and builds the short
 * name from alpha. start then fills bars from the oldest uncounted one down to shift 0, so each
 * bar can use the two older trendline values already filled. updateIndicatorValues copies one
 * shift of both buffers into an InstantaneousTrendline.
 */
package com.quarivio.indicators.generated.custom;

import com.quarivio.indicators.generated.base.IndicatorGenerator;
import com.quarivio.indicators.mql.helper.MQLConversionFunctions;
import com.quarivio.indicators.mql.types.MQLArray1;

/*
 * Instantaneous Trendline
 */
public class InstantaneousTrendlineGenerator extends IndicatorGenerator {

    MQLArray1<Double> trendline = new MQLArray1<Double>(Double.class);
    MQLArray1<Double> trigger = new MQLArray1<Double>(Double.class);
    double alpha = 0.07d;

    int buffers = 0;
    int drawBegin = 8;

    @Override
    public int init() {
        super.init();
        indicatorBuffers(2);
        initBuffer(trendline, "Instantaneous Trendline", DRAW_LINE);
        initBuffer(trigger, "Trigger", DRAW_LINE);

        indicatorShortName("Instantaneous Trendline [" + 
                MQLConversionFunctions.doubleToString(alpha, 2) + "]");
        return 0;
    }

    @Override
    public int start() {
        super.start();

        if (iBars(symbol, timeFrame) <= drawBegin) return 0;

        int i, limit, countedBars = indicatorCounted();
        if (countedBars < 0) return -1;
        // Stepping back one counted bar makes the newest counted bar get recomputed on each call.
        if (countedBars > 0) countedBars--;

        // Example with 100 bars: on the first call countedBars is 0, so limit is min(99, 92) = 92;
        // once 99 are counted, countedBars becomes 98 and limit is min(1, 92) = 1, redoing bars 1
        // and 0.
        limit = Math.min(iBars(symbol, timeFrame) - countedBars - 1, iBars(symbol, timeFrame) - drawBegin);
        for (i=limit; i>=0; i--) {
            // Mixes the current and two older median prices with the two previous trendline
            // values, which is why bars must be filled oldest first.
            trendline.set(i, (alpha-alpha*alpha/4.0)*P(i) + 0.5*alpha*alpha*P(i+1) - (alpha-0.75*alpha*alpha)*P(i+2) + 2.0*(1-alpha)*trendline.access(i+1) - (1-alpha)*(1-alpha)*trendline.access(i+2));
            // With 100 bars this holds for i of 92 and 91, the two oldest computed bars. Their
            // recursive value is replaced by a 1-2-1 average of median prices, and they get no
            // trigger value.
            if (i > iBars(symbol, timeFrame) - drawBegin - 2) trendline.set(i, (P(i) + 2.0*P(i+1) + P(i+2))/4.0);
            else trigger.set(i, 2.0*trendline.access(i) - trendline.access(i+2));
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
     * Each call takes the next index from the buffers counter and then advances it, so the order
     * of initBuffer calls in init fixes each buffer's index. The shorter overloads supply
     * DRAW_NONE, arrow 0, and -1 for style and width.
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

    public void setTrendline(MQLArray1<Double> trendline) {
        this.trendline = trendline;
    }

    public MQLArray1<Double> getTrendline() {
        return trendline;
    }

    public void setTrigger(MQLArray1<Double> trigger) {
        this.trigger = trigger;
    }

    public MQLArray1<Double> getTrigger() {
        return trigger;
    }

    public void setAlpha(double alpha) {
        this.alpha = alpha;
    }

    public double getAlpha() {
        return alpha;
    }

    
    /**
     * Reads the given shift of each buffer through getDisplayValue and returns the same object it
     * was given.
     */
    public InstantaneousTrendline updateIndicatorValues(InstantaneousTrendline instantaneousTrendline, int shift) {
        instantaneousTrendline.setTrendline(getDisplayValue(trendline, shift));
        instantaneousTrendline.setTrigger(getDisplayValue(trigger, shift));
        
        return instantaneousTrendline;
    }
    /**
     * Only index 0 is handled, setting alpha. A value that is not a Double makes the cast throw,
     * and the short name keeps the alpha it had when init ran.
     */
    @Override
    public void setInputParameter(int index, Object value) {
        switch (index) {
            case 0:
                alpha = (Double)value;
                break;
        }
    }
}
