/*
 * Builds a lead line from the median price, smooths it into a net lead line, and keeps a separate
 * half-weight exponential average of price. init registers netLead first under the label "Lead",
 * then eMA, both drawn, and lead last as a hidden buffer. start fills bars from the oldest
 * uncounted one down to shift 0. netLead at a bar needs lead at that same bar, so lead is set
 * first.
 */
package com.quarivio.indicators.generated.custom;

import com.quarivio.indicators.generated.base.IndicatorGenerator;
import com.quarivio.indicators.mql.helper.MQLConversionFunctions;
import com.quarivio.indicators.mql.types.MQLArray1;

/*
 * Leading Indicator
 */
public class LeadingGenerator extends IndicatorGenerator {

    /**
     * alpha1 weights the lead recursion and alpha2 the smoothing of lead into netLead. Both are
     * shown in the short name.
     */
    double alpha1 = 0.25d;
    double alpha2 = 0.33d;

    MQLArray1<Double> netLead = new MQLArray1<Double>(Double.class);
    MQLArray1<Double> lead = new MQLArray1<Double>(Double.class);
    MQLArray1<Double> eMA = new MQLArray1<Double>(Double.class);

    int buffers = 0;
    int drawBegin = 8;

    @Override
    public int init() {
        super.init();
        indicatorBuffers(3);
        initBuffer(netLead, "Lead", DRAW_LINE);
        initBuffer(eMA, "EMA", DRAW_LINE);
        initBuffer(lead);

        indicatorShortName("Leading [" + 
                MQLConversionFunctions.doubleToString(alpha1, 2) + ", " + 
                MQLConversionFunctions.doubleToString(alpha2, 2) + "]");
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
            // Example with alpha1 0.25, P(i) 11, P(i+1) 10 and lead(i+1) 10: 22 - 17.5 + 7.5 = 12,
            // so a one-point rise in price puts lead a point above price.
            lead.set(i, 2.0*P(i) + (alpha1-2.0)*P(i+1) + (1.0-alpha1)*lead.access(i+1));
            // netLead is an exponential average of lead, with alpha2 as the weight on the newest
            // lead value.
            netLead.set(i, alpha2*lead.access(i) + (1.0 - alpha2)*netLead.access(i+1));

            // Uses a fixed 0.5 weight that does not depend on alpha1 or alpha2.
            eMA.set(i, 0.5*P(i) + 0.5*eMA.access(i+1));

            // With 100 bars this covers the two oldest computed bars, 92 and 91. All three lines
            // are reset there to the median price, so later bars recurse from price.
            if (i > iBars(symbol, timeFrame) - drawBegin - 2) {
                netLead.set(i, P(i));
                lead.set(i, P(i));

                eMA.set(i, P(i));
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

    public void setNetLead(MQLArray1<Double> netLead) {
        this.netLead = netLead;
    }

    public MQLArray1<Double> getNetLead() {
        return netLead;
    }

    public void setLead(MQLArray1<Double> lead) {
        this.lead = lead;
    }

    public MQLArray1<Double> getLead() {
        return lead;
    }

    public void setEMA(MQLArray1<Double> eMA) {
        this.eMA = eMA;
    }

    public MQLArray1<Double> getEMA() {
        return eMA;
    }

    /**
     * Fills all three values from each buffer's latest display value and returns the same object
     * it was given.
     */
    public Leading updateIndicatorValues(Leading indicator) {
        indicator.setNetLead(getLastDisplayValue(netLead));
        indicator.setLead(getLastDisplayValue(lead));
        indicator.setEma(getLastDisplayValue(eMA));

        return indicator;

    }
    /**
     * Index 0 sets alpha1 and index 1 sets alpha2; other indices are ignored, and a value that is
     * not a Double makes the cast throw.
     */
    @Override
    public void setInputParameter(int index, Object value) {
        switch (index) {
            case 0:
                alpha1 = (Double)value;
                break;
            case 1:
                alpha2 = (Double)value;
                break;
        }
    }
}
