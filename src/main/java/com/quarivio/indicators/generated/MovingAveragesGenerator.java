/*
 * Computes a moving average of one symbol and timeframe into extMapBuffer, using one of four
 * methods: SMA, EMA, SMMA or LWMA. init sets up the drawing, builds the short name and turns any
 * method code it does not know into SMA. start reads how many bars are already counted, stores
 * that in extCountedBars and calls one calculation method. Each calculation method fills the
 * buffer from older bars (higher index) toward bar 0, reading prices through GetAppliedPrice.
 * extCountedBars is shared state, so the calculation methods only give correct ranges when start
 * has set it just before.
 */
package com.quarivio.indicators.generated;

import com.quarivio.indicators.generated.base.IndicatorGenerator;
import com.quarivio.indicators.mql.types.MQLArray1;
import com.newrelic.api.agent.Trace;

/**
 * <p>
 * Moving Average indicator class and getter for all values.
 * <p>
 */

public class MovingAveragesGenerator extends IndicatorGenerator {

    //Indicator Variables
    int mA_Period = 14;
    /**
     * Passed to setIndexShift in init, so it only moves where the line is drawn; the calculations
     * ignore it.
     */
    int mA_Shift = 0;
    /**
     * start computes only for the SMA, EMA, SMMA and LWMA codes. init replaces any other value
     * with SMA, but a value set after init is not checked again.
     */
    int mA_Method = MODE_SMA;
    int mA_AppliedPrice = PRICE_CLOSE;
    MQLArray1<Double> extMapBuffer = new MQLArray1<>(Double.class);
    /**
     * Set by start to the counted-bar total minus one when that total is positive. The calculation
     * methods subtract it from the bar count to find the oldest bar that still needs computing.
     */
    int extCountedBars = 0;


    @Override
    public int init() {
        super.init();
        String short_name = "";
        int draw_begin = 0;
        //---- indicator lines
        setIndexStyle(0, DRAW_LINE);
        setIndexShift(0, mA_Shift);
        //---- name for DataWindow and indicator subwindow label
        indicatorDigits(marketInfo(symbol, MODE_DIGITS));
        // The first period-1 bars have no full window, so they are not drawn: with a period of 14,
        // drawing starts at bar 13. EMA sets this to 0 because it has a value from the very first
        // bar.
        draw_begin = mA_Period - 1;
        //---- indicator short name
        switch (mA_Method) {
            case MODE_EMA:
                short_name = "EMA(";
                draw_begin = 0;
                break;
            case MODE_SMMA:
                short_name = "SMMA(";
                break;
            case MODE_LWMA:
                short_name = "LWMA(";
                break;
            default:
                // Writing SMA back into the field makes start's switch pick sma() for codes that
                // were not recognised.
                mA_Method = MODE_SMA;
                short_name = "SMA(";
        }
        // With the default settings this gives "SMA(14)".
        indicatorShortName(short_name + mA_Period + ")");
        setIndexDrawBegin(0, draw_begin);
        //---- indicator buffers
        setIndexBuffer(0, extMapBuffer);
        //---- initialization done
        return (0);
    }

    @Override
    @Trace(dispatcher = true)
    public int start() {
        super.start();

        //---- check for possible errors
        extCountedBars = indicatorCounted();
        //---- last counted bar will be recounted
        if (Math.signum(extCountedBars) < 0) return (-1);
        // A negative count aborts with -1. A positive count is reduced by one so the most recent
        // counted bar, which may still be changing, is calculated again.
        if (Math.signum(extCountedBars) > 0) extCountedBars--;
        switch (mA_Method) {
            //---- SMA calculation
            case MODE_SMA:
                sma();
                return (0);
            //---- EMA calculation
            case MODE_EMA:
                ema();
                break;
            //---- SMMA calculation
            case MODE_SMMA:
                smma();
                break;
            //---- LWMA calculation
            case MODE_LWMA:
                lwma();
        }
        //---- done
        return (0);
    }

    //+------------------------------------------------------------------+
//| Simple Moving Average                                            |
//+------------------------------------------------------------------+
    public void sma() {
        double sum = 0;
        // pos is the oldest bar not yet counted. Example: with 100 bars and nothing counted, pos
        // is 99, the oldest bar.
        int i = 0, pos = iBars(symbol, timeFrame) - extCountedBars - 1;

//---- initial accumulation
        if (Math.signum(iBars(symbol, timeFrame) - mA_Period) < 0) {
            extMapBuffer.set(0, 0.0);
        } else if (iBars(symbol, timeFrame) < 2) {
            extMapBuffer.set(0, GetAppliedPrice(0));
        } else {
            //---- check position: a first window no older than the oldest bar
            if (pos < mA_Period) pos = Math.min(mA_Period, iBars(symbol, timeFrame) - 1);
            //---- main calculation loop
            for (i = 1; i < mA_Period; i++, pos--) {
                // Adds period-1 prices while stepping toward newer bars. With pos 99 and period 14
                // it adds bars 99 to 87 and leaves pos at 86.
                sum += GetAppliedPrice(pos);
            }
            while (Math.signum(pos) >= 0) {
                sum += GetAppliedPrice(pos);
                extMapBuffer.set(pos, (sum / mA_Period));
                // Takes out the oldest price in the window, which is pos+period-1 (86+13=99 in the
                // example), so the running sum always holds exactly one period of prices.
                sum -= GetAppliedPrice(pos + mA_Period - 1);
                pos--;
            }
        }
    }

    //+------------------------------------------------------------------+
//| Exponential Moving Average                                       |
//+------------------------------------------------------------------+
    public void ema() {
        // This is the smoothing factor; a period of 14 gives 2/15, about 0.133.
        double pr = 2.0 / (mA_Period + 1);
        int pos = iBars(symbol, timeFrame) - 2;
        if (extCountedBars > 2) pos = iBars(symbol, timeFrame) - extCountedBars - 1;

        // Only applies when there are fewer than two bars and no more bars than the period; then
        // bar 0 just takes its own price.
        if ((Math.signum(pos) < 0) && (Math.signum(iBars(symbol, timeFrame) - mA_Period) <= 0)) {
            extMapBuffer.set(0, GetAppliedPrice(0));
        } else {
            while (Math.signum(pos) >= 0) {
                if (pos == iBars(symbol, timeFrame) - 2) {
                    // The oldest bar has no older value to build on, so it is seeded with its raw
                    // price before the first step of the recurrence.
                    extMapBuffer.set(pos + 1, GetAppliedPrice(pos + 1));
                }
                // Uses EMA = price*pr + previous EMA*(1-pr), where the previous EMA sits at pos+1,
                // the next older bar, which must already be filled.
                extMapBuffer.set(pos, (GetAppliedPrice(pos) * pr) + (extMapBuffer.access(pos + 1) * (1.0 - pr)));
                pos--;
            }
        }
    }

    //+------------------------------------------------------------------+
//| Smoothed Moving Average                                          |
//+------------------------------------------------------------------+
    public void smma() {
        double sum = 0;
        int i = 0, k = 0, pos = iBars(symbol, timeFrame) - extCountedBars + 1;
        // Starts at the newest bar of the oldest full window, then limits that to the first bar
        // not yet counted.
        pos = iBars(symbol, timeFrame) - mA_Period;

        if (pos > iBars(symbol, timeFrame) - extCountedBars) pos = iBars(symbol, timeFrame) - extCountedBars;

        while (Math.signum(pos) >= 0) {
            if (pos == iBars(symbol, timeFrame) - mA_Period) {
                // Only for the first window: the period prices are summed and the older buffer
                // entries are cleared, so the first SMMA value is a plain average.
                for (i = 0, k = pos; i < mA_Period; i++, k++) {
                    sum += GetAppliedPrice(k);
                    extMapBuffer.set(k, 0.0);

                }
            } else sum = extMapBuffer.access(pos + 1) * (mA_Period - 1) + GetAppliedPrice(pos);
            // After the first window, the sum is the previous SMMA*(period-1) + price, so the
            // value is (prev*(p-1)+price)/p. Example: prev 10, price 13, p 3 gives (20+13)/3 = 11.
            extMapBuffer.set(pos, (sum / mA_Period));

            pos--;
        }
    }

    //+------------------------------------------------------------------+
//| Linear Weighted Moving Average                                   |
//+------------------------------------------------------------------+
    public void lwma() {
        double sum = 0;
        double lsum = 0;
        double price = 0.0;
        int i = 0, weight = 0, pos = iBars(symbol, timeFrame) - extCountedBars - 1;

        if (Math.signum(iBars(symbol, timeFrame) - mA_Period) < 0)
        {
            extMapBuffer.set(0, 0.0);

        } else {//---- check position: a first window no older than the oldest bar
            if (pos < mA_Period) pos = Math.min(mA_Period, iBars(symbol, timeFrame) - 1);
            //---- main calculation loop
            for (i = 1; i <= mA_Period; i++, pos--) {
                price = GetAppliedPrice(pos);
                sum += price * i;
                lsum += price;
                weight += i;
            }
            // Undoes the extra decrement from the loop, so pos is the newest bar of the window. i
            // then points to the bar just older than the window.
            pos++;
            i = pos + mA_Period;
            if (Math.signum(pos - iBars(symbol, timeFrame)) < 0)
            {
                while (Math.signum(pos) >= 0) {
                    extMapBuffer.set(pos, (sum / weight));
                    // Stops at bar 0 so that no price at index -1 is read.
                    if (pos == 0) break;
                    pos--;
                    i--;
                    price = GetAppliedPrice(pos);
                    // Lowering every weight by one takes away lsum; the new bar is then added with
                    // the full weight, period. After that, lsum drops the bar leaving the window
                    // (i) and takes in the new one.
                    sum = sum - lsum + price * mA_Period;
                    lsum -= (GetAppliedPrice(i));
                    lsum += price;
                }
            } else//---- set applied price
            {
                extMapBuffer.set(0, GetAppliedPrice(0));
            }
        }
    }


    //+------------------------------------------------------------------+
//| Get Applied Price                                                |
//+------------------------------------------------------------------+
    public double GetAppliedPrice(int nIndex)
    /*  Get the Applied Price.
        Works similar to iMA( ... ) Applied price paremter of standard library.
    */
    {
        double dPrice = 0.0;
        // Example with high 12, low 8, close 11: median gives 10, typical gives about 10.33,
        // weighted gives 10.5. An unknown code returns 0.
        switch (mA_AppliedPrice) {
            case PRICE_CLOSE:
                dPrice = iClose(symbol, timeFrame, nIndex);
                break;
            case PRICE_OPEN:
                dPrice = iOpen(symbol, timeFrame, nIndex);
                break;
            case PRICE_HIGH:
                dPrice = iHigh(symbol, timeFrame, nIndex);
                break;
            case PRICE_LOW:
                dPrice = iLow(symbol, timeFrame, nIndex);
                break;
            case PRICE_MEDIAN:
                dPrice = ((iHigh(symbol, timeFrame, nIndex) + iLow(symbol, timeFrame, nIndex)) / 2.0);
                break;
            case PRICE_TYPICAL:
                dPrice = ((iHigh(symbol, timeFrame, nIndex) + iLow(symbol, timeFrame, nIndex) + iClose(symbol, timeFrame, nIndex)) / 3.0);
                break;
            case PRICE_WEIGHTED:
                dPrice = ((iHigh(symbol, timeFrame, nIndex) + iLow(symbol, timeFrame, nIndex) + 2.0 * iClose(symbol, timeFrame, nIndex)) / 4.0);
                break;
            default:
                dPrice = 0.0;
                break;
        }
        return dPrice;
    }

    public void setMA_Period(int mA_Period) {
        this.mA_Period = mA_Period;
    }

    public int getMA_Period() {
        return this.mA_Period;
    }

    public void setMA_Shift(int mA_Shift) {
        this.mA_Shift = mA_Shift;
    }

    public int getMA_Shift() {
        return this.mA_Shift;
    }

    public void setMA_Method(int mA_Method) {
        this.mA_Method = mA_Method;
    }

    public int getMA_Method() {
        return this.mA_Method;
    }

    public void setMA_AppliedPrice(int mA_AppliedPrice) {
        this.mA_AppliedPrice = mA_AppliedPrice;
    }

    public int getMA_AppliedPrice() {
        return this.mA_AppliedPrice;
    }

    public void setExtMapBuffer(MQLArray1<Double> extMapBuffer) {
        this.extMapBuffer = extMapBuffer;
    }

    public MQLArray1<Double> getExtMapBuffer() {
        return this.extMapBuffer;
    }

    public MovingAverages updateIndicatorValues(MovingAverages indicator, int shift) {
        // Copies the buffer value that getDisplayValue gives for this shift into the result object
        // and returns that same object.
        indicator.setValue(getDisplayValue(extMapBuffer, shift));
        return indicator;
    }

    @Override
    public void setInputParameter(int index, Object value) {
        // The order is fixed: 0 is the period, 1 the shift, 2 the method and 3 the applied price;
        // any other index is ignored. The value must be an Integer, because the (int) cast on an
        // Object throws when it is not one.
        switch (index) {
            case 0:
                mA_Period = (int) value;
                break;
            case 1:
                mA_Shift = (int) value;
                break;
            case 2:
                mA_Method = (int) value;
                break;
            case 3:
                mA_AppliedPrice = (int) value;
                break;
        }
    }
}
