/*
 * Computes Parabolic SAR stop levels into sarBuffer, which is drawn as arrows. On the first call,
 * or when no bars are counted, it scans toward newer bars until a bar's high and low are both
 * above or both below the older bar's, which sets the first direction. It then clears the buffer
 * from there and seeds the SAR from the older bar's low or high. Later calls restore the state
 * saved by SaveLastReverse at the most recent reversal and carry on from there. The main loop
 * moves the SAR toward the extreme point using the factor start1, limits it by the two older bars,
 * and reverses when price crosses it.
 */
package com.quarivio.indicators.generated;

import com.quarivio.indicators.generated.base.IndicatorGenerator;
import com.quarivio.indicators.mql.helper.MQLHelper;
import com.quarivio.indicators.mql.types.MQLArray1;

/**
 * <p>
 * Parabolic SAR indicator class and getter for all values.
 * <p>
 */

public class ParabolicSARGenerator extends IndicatorGenerator {
    /**
     * This is the first acceleration factor after each reversal and also the amount added each
     * time a new extreme is reached.
     */
    double step = 0.02;  // Step value of Alpha factor
    /**
     * start1 is only raised while start1 + step stays at or below this value.
     */
    double maximum = 0.2;  // Maximum value of Alpha factor
    MQLArray1<Double> sarBuffer = new MQLArray1<>(Double.class);
    // State saved at the last reversal
    int save_lastreverse;
    boolean save_dirlong;
    double save_start;
    double save_last_high;
    double save_last_low;
    double save_ep;
    double save_sar;
    /**
     * This makes the first start run the full initial scan, whatever indicatorCounted returns.
     */
    boolean first = true;

    @Override
    public int init() {
        super.init();
        setIndexStyle(0, DRAW_ARROW);
        setIndexArrow(0, 159);
        setIndexBuffer(0, sarBuffer);
        return 0;
    }

    public void SaveLastReverse(int last, int dir, double start, double low, double high, double ep, double sar) {
        save_lastreverse = last;
        // dir arrives as a number from MQLHelper.toNumber and is turned back into a boolean. Note
        // that the parameter order puts low before high.
        save_dirlong = MQLHelper.toBoolean(dir);
        save_start = start;
        save_last_low = low;
        save_last_high = high;
        save_ep = ep;
        save_sar = sar;
    }

    @Override
    public int start() {
        //---- variables
        boolean dirlong;
        int counted_bars = 0;
        int i = 0, k = 0;
        double start1 = 0, last_high = 0.0, last_low = 0;
        double ep = 0.0;
        double sar = 0.0, price_low = 0.0, price_high = 0.0, price = 0.0;
        super.start();
        counted_bars = indicatorCounted();
        // Fewer than three bars returns 0 and writes nothing, because the calculation reads up to
        // two bars older than the current one.
        if (iBars(symbol, timeFrame) < 3) return 0;
//---- starting calculations
        i = iBars(symbol, timeFrame) - 2;
        if (counted_bars == 0 || first) {
            first = false;
            // -- First iteration
            dirlong = true;
            start1 = step;
            last_high = -10000000.0;
            last_low = 10000000.0;
            do {
                //---- all array indexing is related to the timeseries
                save_lastreverse = i;
                //---- Calculating start values
                price_low = iLow(symbol, timeFrame, i);
                // last_low and last_high keep the lowest low and highest high over the bars
                // scanned, and they serve as SAR levels when the trend first reverses.
                if (last_low > price_low) last_low = price_low;
                price_high = iHigh(symbol, timeFrame, i);
                if (last_high < price_high) last_high = price_high;
                // A higher high and a higher low than the older bar ends the scan in an uptrend,
                // keeping dirlong true. A lower high and a lower low sets a downtrend instead.
                if (price_high > iHigh(symbol, timeFrame, i + 1) && price_low > iLow(symbol, timeFrame, i + 1))
                    break;
                if (price_high < iHigh(symbol, timeFrame, i + 1) && price_low < iLow(symbol, timeFrame, i + 1)) {
                    dirlong = false;
                    break;
                }
                i--;
            } while (Math.signum(i) > 0);

            // -- Filling zero to the end of array
            for (k = i; k < iBars(symbol, timeFrame); k++) sarBuffer.set(k, 0.0);
            if (dirlong) {
                // An uptrend starts the SAR at the older bar's low, with the extreme point at this
                // bar's high; a downtrend mirrors this.
                sarBuffer.set(i, iLow(symbol, timeFrame, i + 1));
                ep = iHigh(symbol, timeFrame, i);
            } else {
                sarBuffer.set(i, iHigh(symbol, timeFrame, i + 1));
                ep = iLow(symbol, timeFrame, i);
            }
            --i;
        } else  // -- Restoring the state saved at the last reversal
        {
            // Restarts one bar older than the saved reversal when that bar is newer than bars-2,
            // using the factor, direction, extremes and extreme point saved there.
            if (save_lastreverse < i) i = save_lastreverse + 1;
            start1 = save_start;
            dirlong = save_dirlong;
            last_high = save_last_high;
            last_low = save_last_low;
            ep = save_ep;
            sar = save_sar;
        }
// Main iteration
        while (i >= 0) {
            price_low = iLow(symbol, timeFrame, i);
            price_high = iHigh(symbol, timeFrame, i);
            //---- check for trend change
            if (dirlong && price_low < sarBuffer.access(i + 1))
            {
                // Saving a last reverse state
                SaveLastReverse(i, MQLHelper.toNumber(true), start1, price_low, last_high, ep, sar);
                start1 = step;
                dirlong = false;
                ep = price_low;
                last_low = price_low;
                sarBuffer.set(i, last_high);
                --i;
                continue;
            } else if (!dirlong && price_high > sarBuffer.access(i + 1))
            {
                // Saving a state
                SaveLastReverse(i, MQLHelper.toNumber(false), start1, last_low, price_high, ep, sar);
                start1 = step;
                dirlong = true;
                ep = price_high;
                last_high = price_high;
                sarBuffer.set(i, last_low);
                --i;
                continue;
            }
            // Continue calculation
            price = sarBuffer.access(i + 1);
            // Example: previous SAR 100, extreme point 110 and factor 0.02 give 100.2.
            sar = price + start1 * (ep - price);
            // SAR checking
            if (dirlong) {
                // The factor grows only while new highs beyond the extreme point appear. With the
                // default values it goes up from 0.02 toward 0.2.
                if (ep < price_high && start1 + step <= maximum) start1 += step;
                // On the first calculated bar, bars-2, a high below the older bar's high keeps the
                // previous SAR unchanged.
                if (price_high < iHigh(symbol, timeFrame, i + 1) && i == iBars(symbol, timeFrame) - 2)
                // Keep the previous SAR on the first calculated bar
                {
                    sar = sarBuffer.access(i + 1);
                }
                // In an uptrend the SAR may not be above either of the two previous lows.
                price = iLow(symbol, timeFrame, i + 1);
                if (sar > price) sar = price;
                price = iLow(symbol, timeFrame, i + 2);
                if (sar > price) sar = price;
                // If the limited SAR is still above this bar's low, the trend reverses the same
                // way as the early check above.
                if (sar > price_low) {
                    // Reversal
                    SaveLastReverse(i, MQLHelper.toNumber(true), start1, price_low, last_high, ep, sar);
                    start1 = step;
                    dirlong = false;
                    ep = price_low;
                    last_low = price_low;
                    sarBuffer.set(i, last_high);
                    --i;
                    continue;
                } else if (ep < price_high) {
                    last_high = price_high;
                    ep = price_high;
                }
            } else {
                // This mirrors the uptrend case: the factor grows on new lows, and the SAR may not
                // be below the two previous highs.
                if (ep > price_low && start1 + step <= maximum) start1 += step;

                if (price_low < iLow(symbol, timeFrame, i + 1) && i == iBars(symbol, timeFrame) - 2)
                // Keep the previous SAR on the first calculated bar
                {
                    sar = sarBuffer.access(i + 1);
                }
                price = iHigh(symbol, timeFrame, i + 1);
                if (sar < price) sar = price;
                price = iHigh(symbol, timeFrame, i + 2);
                if (sar < price) sar = price;
                if (sar < price_high) {
                    // Reversal
                    SaveLastReverse(i, MQLHelper.toNumber(false), start1, last_low, price_high, ep, sar);
                    start1 = step;
                    dirlong = true;
                    ep = price_high;
                    last_high = price_high;
                    sarBuffer.set(i, last_low);
                    --i;
                    continue;
                } else if (ep > price_low) {
                    last_low = price_low;
                    ep = price_low;
                }
            }
            // Stores the SAR for this bar when there is no reversal; this becomes the value at i+1
            // for the next newer bar.
            sarBuffer.set(i, sar);
            --i;
        }
        return (0);
    }

    public void setStep(double step) {
        this.step = step;
    }

    public double getStep() {
        return this.step;
    }

    public void setMaximum(double maximum) {
        this.maximum = maximum;
    }

    public double getMaximum() {
        return this.maximum;
    }

    public void setSarBuffer(MQLArray1<Double> sarBuffer) {
        this.sarBuffer = sarBuffer;
    }

    public MQLArray1<Double> getSarBuffer() {
        return this.sarBuffer;
    }

    public ParabolicSAR updateIndicatorValues(ParabolicSAR indicator, int shift) {
        indicator.setValue(getDisplayValue(sarBuffer, shift));
        return indicator;
    }

    @Override
    public void setInputParameter(int index, Object value) {
        // 0 is step and 1 is maximum. The value must be a Double, because an Integer fails the
        // (double) cast on an Object; other indices are ignored.
        switch (index) {
            case 0:
                step = (double) value;
                break;
            case 1:
                maximum = (double) value;
                break;
        }
    }
}
