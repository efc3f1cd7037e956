/*
 * Computes three moving averages of one applied price over the bars of symbol and timeFrame, one
 * per buffer. By default they are smoothed averages of median price over 13, 8 and 5 bars. init
 * gives each line its own index shift and draw start; start refreshes only bars not yet counted.
 * setInputParameter replaces the eight parameters by index, and updateIndicatorValues copies one
 * shift of each buffer into an Alligator.
 */
package com.quarivio.indicators.generated;

import com.quarivio.indicators.generated.base.IndicatorGenerator;
import com.quarivio.indicators.mql.types.MQLArray1;
import com.newrelic.api.agent.Trace;

public class AlligatorGenerator extends IndicatorGenerator {
    /**
     * Periods and shifts in bars; setInputParameter indices 0 to 5 follow this order. The shifts
     * and draw starts are read only in init, so changes to them take effect only if made before
     * init runs.
     */
    int jawsPeriod = 13;
    int jawsShift = 8;
    int teethPeriod = 8;
    int teethShift = 5;
    int lipsPeriod = 5;
    int lipsShift = 3;
    /**
     * Passed unchanged to each iMA call; setInputParameter indices 6 and 7.
     */
    int extMAMethod = MODE_SMMA;
    int extAppliedPrice = PRICE_MEDIAN;
    MQLArray1<Double> extBlueBuffer = new MQLArray1<>(Double.class);
    MQLArray1<Double> extRedBuffer = new MQLArray1<>(Double.class);
    MQLArray1<Double> extLimeBuffer = new MQLArray1<>(Double.class);

    @Override
    public int init() {
        super.init();
        setIndexShift(0, jawsShift);
        setIndexShift(1, teethShift);
        setIndexShift(2, lipsShift);
        // Drawing begins at period - 1, so the jaws start at index 12 by default.
        setIndexDrawBegin(0, jawsPeriod-1);
        setIndexDrawBegin(1, teethPeriod-1);
        setIndexDrawBegin(2, lipsPeriod-1);
        setIndexBuffer(0, extBlueBuffer);
        setIndexBuffer(1, extRedBuffer);
        setIndexBuffer(2, extLimeBuffer);
        setIndexStyle(0, DRAW_LINE);
        setIndexStyle(1, DRAW_LINE);
        setIndexStyle(2, DRAW_LINE);
        setIndexLabel(0, "Gator Jaws");
        setIndexLabel(1, "Gator Teeth");
        setIndexLabel(2, "Gator Lips");
        return 0;
    }

    @Override
    @Trace(dispatcher=true)
    public int start() {
        super.start();
        int limit;
        int i = 0;
        int counted_bars = indicatorCounted();
        // A negative counted value returns -1 and leaves the buffers unchanged.
        if (counted_bars < 0) return -1;
        // Stepping back one bar makes the last counted bar be recalculated on each call.
        if (counted_bars > 0) counted_bars--;
        // For example, 200 bars with 0 counted gives limit 200, filling every bar. With 199
        // counted, it becomes 198 and gives limit 2, so only the two newest bars are refreshed.
        limit = iBars(symbol, timeFrame) - counted_bars;
        for ( i = 0; i < limit; i++)
        extBlueBuffer.set( i, iMA(null, 0, jawsPeriod, 0, extMAMethod, extAppliedPrice, i));
        for ( i =  0; i < limit; i++)
        extRedBuffer.set(i,iMA(null, 0, teethPeriod, 0, extMAMethod, extAppliedPrice, i));
        for (i = 0; i < limit; i++)
        extLimeBuffer.set( i, iMA(null, 0, lipsPeriod, 0, extMAMethod, extAppliedPrice, i));
        return 0;
    }

    public void setJawsPeriod(int jawsPeriod) {this.jawsPeriod = jawsPeriod;
    }
    public int getJawsPeriod() {
        return jawsPeriod;
    }

    public void setJawsShift(int jawsShift) {this.jawsShift = jawsShift;
    }
    public int getJawsShift() {
        return jawsShift;
    }

    public void setTeethPeriod(int teethPeriod) {this.teethPeriod = teethPeriod;
    }
    public int getTeethPeriod() {
        return teethPeriod;
    }

    public void setTeethShift(int teethShift) {this.teethShift = teethShift;
    }
    public int getTeethShift() {
        return teethShift;
    }

    public void setLipsPeriod(int lipsPeriod) {this.lipsPeriod = lipsPeriod;
    }
    public int getLipsPeriod() {
        return lipsPeriod;
    }

    public void setLipsShift(int lipsShift) {this.lipsShift = lipsShift;
    }
    public int getLipsShift() {
        return lipsShift;
    }

    public void setExtMAMethod(int extMAMethod) {this.extMAMethod = extMAMethod;
    }
    public int getExtMAMethod() {
        return extMAMethod;
    }

    public void setExtAppliedPrice(int extAppliedPrice) {this.extAppliedPrice = extAppliedPrice;
    }
    public int getExtAppliedPrice() {
        return extAppliedPrice;
    }

    public void setExtBlueBuffer(MQLArray1<Double> extBlueBuffer) {this.extBlueBuffer = extBlueBuffer;
    }
    public MQLArray1<Double> getExtBlueBuffer() {
        return extBlueBuffer;
    }

    public void setExtRedBuffer(MQLArray1<Double> extRedBuffer) {this.extRedBuffer = extRedBuffer;
    }
    public MQLArray1<Double> getExtRedBuffer() {
        return extRedBuffer;
    }

    public void setExtLimeBuffer(MQLArray1<Double> extLimeBuffer) {this.extLimeBuffer = extLimeBuffer;
    }
    public MQLArray1<Double> getExtLimeBuffer() {
        return extLimeBuffer;
    }

    /**
     * Reads the same shift from all three buffers, so start should have filled that shift first.
     */
    public Alligator updateIndicatorValues(Alligator indicator, int shift) {
        indicator.setBlue(getDisplayValue(extBlueBuffer, shift));
        indicator.setRed(getDisplayValue(extRedBuffer, shift));
        indicator.setLime(getDisplayValue(extLimeBuffer, shift));
        return indicator;
    }

    /**
     * Each value is cast to Integer, so another type throws ClassCastException and null throws
     * NullPointerException on unboxing. Indices outside 0 to 7 are ignored.
     */
    @Override
    public void setInputParameter(int index, Object value) {

        switch (index) {
            case 0: jawsPeriod = (Integer) value; break;
            case 1: jawsShift = (Integer) value; break;
            case 2: teethPeriod = (Integer) value; break;
            case 3: teethShift = (Integer) value; break;
            case 4: lipsPeriod = (Integer) value; break;
            case 5: lipsShift = (Integer) value; break;
            case 6: extMAMethod = (Integer) value; break;
            case 7: extAppliedPrice = (Integer) value; break;
        }

    }
}
