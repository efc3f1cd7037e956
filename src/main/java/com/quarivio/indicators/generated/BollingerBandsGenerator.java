/*
 * Computes Bollinger bands around a simple moving average of closes. start fills movingBuffer with
 * the bandsPeriod average. For each bar it then sums the squared distances of the last bandsPeriod
 * closes from that average to get a standard deviation. The middle line, offset by bandsDeviations
 * times that deviation, goes into upperBuffer and lowerBuffer. init must run first to register the
 * three lines.
 */
package com.quarivio.indicators.generated;

import com.quarivio.indicators.generated.base.IndicatorGenerator;
import com.quarivio.indicators.mql.types.MQLArray1;

public class BollingerBandsGenerator extends IndicatorGenerator {

    int bandsPeriod = 20;
    /**
     * Passed to iMA as its shift and added to the draw-begin offset of every line.
     */
    int bandsShift = 0;
    /**
     * Multiplier applied to the standard deviation on each side of the middle line.
     */
    double bandsDeviations = 2.0;
    //---- buffers
    MQLArray1<Double> movingBuffer = new MQLArray1<Double>(Double.class);
    MQLArray1<Double> upperBuffer = new MQLArray1<Double>(Double.class);
    MQLArray1<Double> lowerBuffer = new MQLArray1<Double>(Double.class);

    public int init() {
        super.init();

        //---- drawing settings
        setIndexStyle(0,DRAW_LINE);
        setIndexBuffer(0, movingBuffer);
        setIndexStyle(1,DRAW_LINE);
        setIndexBuffer(1, upperBuffer);
        setIndexStyle(2,DRAW_LINE);
        setIndexBuffer(2, lowerBuffer);
        setIndexDrawBegin(0, bandsPeriod + bandsShift);
        setIndexDrawBegin(1, bandsPeriod + bandsShift);
        setIndexDrawBegin(2, bandsPeriod + bandsShift);
        return (0);
    }

    public int start() {
        super.start();

        int i, k;
        int counted_bars = indicatorCounted();
        double deviation;
        double sum, oldval, newres;
        // Nothing is written until there are more bars than one window.
        if (iBars(symbol, timeFrame) <= bandsPeriod) return(0);
        //---- mark the oldest bars as empty
        if (counted_bars < 1) for (i = 1; i <= bandsPeriod; i++) {
            // The same constant goes into all three buffers at indices bars-1 down to
            // bars-bandsPeriod.
            movingBuffer.set((iBars(symbol, timeFrame)-i), 2147483647.0);
            upperBuffer.set((iBars(symbol, timeFrame)-i), 2147483647.0);
            lowerBuffer.set((iBars(symbol, timeFrame)-i), 2147483647.0);
        }
        int limit = iBars(symbol, timeFrame) - counted_bars;
        // After a prior run, one extra index is added so the last counted bar's average is redone.
        if (counted_bars > 0) limit++;
        for (i = 0; i < limit; i++) movingBuffer.set(i, iMA(null, 0, bandsPeriod, bandsShift, MODE_SMA, PRICE_CLOSE, i));
        // bars - bandsPeriod is the oldest index whose window i..i+bandsPeriod-1 fits in the
        // history; once more than bandsPeriod-1 bars are counted, only uncounted bars are redone.
        i = iBars(symbol, timeFrame) - bandsPeriod;
        if (counted_bars > bandsPeriod - 1) i = iBars(symbol, timeFrame) - counted_bars - 1;
        while (i >= 0) {
            sum = 0.0;
            k = i + bandsPeriod - 1;
            oldval = movingBuffer.access(i);
            // Sums the squared distances of closes i..i+bandsPeriod-1 from the average at bar i.
            while (k >= i) {
                newres = iClose(symbol, timeFrame, k) - oldval;
                sum += newres * newres;
                k--;
            }
            // The deviation divides by bandsPeriod; e.g. closes 1, 2, 3 around 2 give sum 2, and
            // sqrt(2/3) ≈ 0.816 times 2 ≈ 1.633.
            deviation = bandsDeviations * Math.sqrt(sum / bandsPeriod);
            upperBuffer.set(i, oldval + deviation);
            lowerBuffer.set(i, oldval - deviation);
            i--;
        }
        return (0);
    }

    public void setBandsPeriod(int bandsPeriod) {
        this.bandsPeriod = bandsPeriod;
    }

    public int getBandsPeriod() {
        return bandsPeriod;
    }

    public void setBandsShift(int bandsShift) {
        this.bandsShift = bandsShift;
    }

    public int getBandsShift() {
        return bandsShift;
    }

    public void setBandsDeviations(double bandsDeviations) {
        this.bandsDeviations = bandsDeviations;
    }

    public double getBandsDeviations() {
        return bandsDeviations;
    }

    public void setMovingBuffer(MQLArray1<Double> movingBuffer) {
        this.movingBuffer = movingBuffer;
    }

    public MQLArray1<Double> getMovingBuffer() {
        return movingBuffer;
    }

    public void setUpperBuffer(MQLArray1<Double> upperBuffer) {
        this.upperBuffer = upperBuffer;
    }

    public MQLArray1<Double> getUpperBuffer() {
        return upperBuffer;
    }

    public void setLowerBuffer(MQLArray1<Double> lowerBuffer) {
        this.lowerBuffer = lowerBuffer;
    }

    public MQLArray1<Double> getLowerBuffer() {
        return lowerBuffer;
    }

    public BollingerBands updateIndicatorValues(BollingerBands indicator,  int shift) {
        indicator.setMoving(getDisplayValue(movingBuffer, shift));
        indicator.setUpper(getDisplayValue(upperBuffer, shift));
        indicator.setLower(getDisplayValue(lowerBuffer, shift));

        return indicator;
    }

    /**
     * Index 0 sets the period, 1 the shift and 2 the multiplier, which must arrive as a Double; an
     * Integer there throws ClassCastException.
     */
    public void setInputParameter(int index, Object value) {
        switch (index) {
            case 0: bandsPeriod = (Integer) value;
            break;
            case 1: bandsShift = (Integer) value;
            break;
            case 2: bandsDeviations = (Double) value;
            break;
        }
    }
}
