/*
 * Computes On Balance Volume into extOBVBuffer. The oldest bar starts at its own volume. Each
 * newer bar adds its volume when the applied price rose against the next older bar, subtracts it
 * when the price fell, and keeps the older total when the price is unchanged. start walks from the
 * oldest uncounted bar down to bar 0, so each step reads the value just written for the bar before
 * it. The price type comes from extOBVAppliedPrice, which is set through the setter or input
 * parameter 0. updateIndicatorValues copies one shifted buffer value into an OnBalanceVolume.
 */
package com.quarivio.indicators.generated;

import com.quarivio.indicators.generated.base.IndicatorGenerator;
import com.quarivio.indicators.mql.types.MQLArray1;
import com.newrelic.api.agent.Trace;

/**
 * <p>
 * OnBalanceVolume indicator class and getter for all values.
 * <p>
 */

public class OnBalanceVolumeGenerator extends IndicatorGenerator {

    int extOBVAppliedPrice = PRICE_CLOSE;
    MQLArray1<Double> extOBVBuffer = new MQLArray1<>(Double.class);


    @Override
    public int init() {
        super.init();
        String sShortName = "";
        //---- indicator buffers mapping
        setIndexBuffer(0, extOBVBuffer);
        //---- drawing settings
        setIndexStyle(0, DRAW_LINE);
        //---- name for DataWindow and indicator subwindow label
        indicatorDigits(0);
        sShortName = "OBV";
        indicatorShortName(sShortName);
        setIndexLabel(0, sShortName);
        //---- initialization done
        return (0);
    }

    @Override
    @Trace(dispatcher = true)
    public int start() {
        super.start();
        int i = 0, nLimit = 0, nCountedBars = 0;
        //---- the last counted bar will be recounted
        nCountedBars = indicatorCounted();
        // The most recent counted bar is recounted. A negative count is kept as it is, which makes
        // nLimit larger.
        if (nCountedBars > 0) nCountedBars--;
        // Example: with 500 bars and 0 counted, nLimit is 499, the oldest bar. With 500 counted,
        // the count drops to 499 and nLimit is 0, so only the newest bar is recomputed.
        nLimit = iBars(symbol, timeFrame) - nCountedBars - 1;
        //---- OBV calculation
        for (i = nLimit; i >= 0; i--) {
            // The oldest bar has no older bar to compare with, so its running total starts at its
            // own volume.
            if (i == iBars(symbol, timeFrame) - 1)
                extOBVBuffer.set(i, (double) iVolume(symbol, timeFrame, i));
            else {
                double dCurrentPrice = GetAppliedPrice(extOBVAppliedPrice, i);
                // i+1 is the next older bar, whose total was written on the step before.
                double dPreviousPrice = GetAppliedPrice(extOBVAppliedPrice, i + 1);
                // The prices are compared with exact double equality, so only identical prices
                // carry the total over unchanged.
                if (dCurrentPrice == dPreviousPrice) {
                    extOBVBuffer.set(i, extOBVBuffer.access(i + 1));
                } else {
                    if (dCurrentPrice < dPreviousPrice) {
                        // Example: an older total of 1000 and a volume of 200 with a lower price
                        // gives 800; with a higher price it would give 1200.
                        extOBVBuffer.set(i, extOBVBuffer.access(i + 1) - iVolume(symbol, timeFrame, i));
                    } else {
                        extOBVBuffer.set(i, extOBVBuffer.access(i + 1) + iVolume(symbol, timeFrame, i));
                    }
                }
            }
        }
        //---- done
        return (0);
    }

    //+------------------------------------------------------------------+
//| Get Applied Price                                                |
//+------------------------------------------------------------------+
    public double GetAppliedPrice(int nAppliedPrice, int nIndex)
    /*  Get the Applied Price.
        Works similar to iMA( ... ) Applied price paremter of standard library.
    */
    {
        double dPrice = 0.0;
        // The price type is passed in as a parameter. Median, typical and weighted use (H+L)/2,
        // (H+L+C)/3 and (H+L+2C)/4; an unknown code gives 0.
        switch (nAppliedPrice) {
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

    public void setExtOBVAppliedPrice(int extOBVAppliedPrice) {
        this.extOBVAppliedPrice = extOBVAppliedPrice;
    }

    public int getExtOBVAppliedPrice() {
        return this.extOBVAppliedPrice;
    }

    public void setExtOBVBuffer(MQLArray1<Double> extOBVBuffer) {
        this.extOBVBuffer = extOBVBuffer;
    }

    public MQLArray1<Double> getExtOBVBuffer() {
        return this.extOBVBuffer;
    }

    public OnBalanceVolume updateIndicatorValues(OnBalanceVolume indicator, int shift) {
        // Copies the value that getDisplayValue picks for this shift into the given object and
        // returns it.
        indicator.setValue(getDisplayValue(extOBVBuffer, shift));
        return indicator;
    }

    @Override
    public void setInputParameter(int index, Object value) {
        // Only index 0, the applied price, is read, and its value must be an Integer; other
        // indices are ignored.
        switch (index) {
            case 0:
                extOBVAppliedPrice = (int) value;
                break;
        }
    }
}
