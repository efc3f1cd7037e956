/*
 * Computes a market facilitation index for each bar as the bar's range divided by its volume in
 * points. It then sorts each bar into one of four histogram buffers, depending on whether the
 * index and the volume rose or fell against the next older bar. init binds the five buffers to
 * output slots, hides the raw index and marks zero as empty. start fills the raw buffer first,
 * then restores the direction flags from the last kept bar and walks the recomputed bars from
 * older to newer, so the flags carry from bar to bar. updateIndicatorValues reads all five buffers
 * at one shift into a model.
 */
package com.quarivio.indicators.generated;

import com.quarivio.indicators.generated.base.IndicatorGenerator;
import com.quarivio.indicators.mql.helper.MQLCommon;
import com.quarivio.indicators.mql.helper.MQLConversionFunctions;
import com.quarivio.indicators.mql.types.MQLArray1;
import com.newrelic.api.agent.Trace;

public class MarketFacilitationIndexGenerator extends IndicatorGenerator {

    /**
     * Raw index per bar, drawn with DRAW_NONE, so it only feeds the four histograms and the model.
     */
    MQLArray1<Double> extMFIBuffer = new MQLArray1<>(Double.class);
    /**
     * Each of the four histogram buffers holds the raw value on bars in its state and 0 elsewhere,
     * so at most one of them is non-zero per bar.
     */
    MQLArray1<Double> extMFIUpVUpBuffer = new MQLArray1<>(Double.class);
    MQLArray1<Double> extMFIDownVDownBuffer = new MQLArray1<>(Double.class);
    MQLArray1<Double> extMFIUpVDownBuffer = new MQLArray1<>(Double.class);
    MQLArray1<Double> extMFIDownVUpBuffer = new MQLArray1<>(Double.class);

    public int init() {
        super.init();

        setIndexBuffer(0, extMFIBuffer);
        setIndexBuffer(1, extMFIUpVUpBuffer);
        setIndexBuffer(2, extMFIDownVDownBuffer);
        setIndexBuffer(3, extMFIUpVDownBuffer);
        setIndexBuffer(4, extMFIDownVUpBuffer);
        setIndexStyle(0, DRAW_NONE);
        setIndexStyle(1, DRAW_HISTOGRAM);
        setIndexStyle(2, DRAW_HISTOGRAM);
        setIndexStyle(3, DRAW_HISTOGRAM);
        setIndexStyle(4, DRAW_HISTOGRAM);
        indicatorShortName("BW MFI");
        setIndexLabel(0, "BW MFI");
        setIndexLabel(1, null);
        setIndexLabel(2, null);
        setIndexLabel(3, null);
        setIndexLabel(4, null);
        // Zero is the empty value on all five buffers, which is also what start writes into the
        // three inactive histograms of each bar.
        setIndexEmptyValue(0, 0);
        setIndexEmptyValue(1, 0);
        setIndexEmptyValue(2, 0);
        setIndexEmptyValue(3, 0);
        setIndexEmptyValue(4, 0);

        return 0;
    }

    @Override
    @Trace(dispatcher = true)
    public int start() {
        super.start();

        boolean bMfiUp = true, bVolUp = true;

        int i;
        int nLimit;
        int nCountedBars = 0;
        // Example: with 100 bars and 100 counted, the decrement leaves 99 and nLimit is 1, so only
        // bar 0 is recomputed and the flags come from bar 1. On the first call nothing is counted
        // and all bars are computed from i = 99.
        nCountedBars = indicatorCounted();
        // Recalculate the last counted bar as well
        if (nCountedBars > 0)
            nCountedBars--;
        // MFI calculation
        nLimit = iBars(symbol, timeFrame) - nCountedBars;
        // Index 0 is the newest bar and i + 1 is the next older one, so the loop runs from older
        // to newer bars.
        for (i = nLimit - 1; i >= 0; i--) {
            // Volume counts as zero when it matches 0 to 8 digits, and dividing by it would give
            // infinity. Such a bar takes the older bar's value instead, which already holds a
            // result because bars run from older to newer.
            if (CompareDouble(iVolume(symbol, timeFrame, i), 0))
            {
                MQLCommon.print(iVolume(symbol, timeFrame, i));
                if (i == (iBars(symbol, timeFrame) - 1)) {
                    // Zero volume on the oldest bar
                    extMFIBuffer.set(i, 0.0);
                } else {
                    // Copy value from the previous bar
                    extMFIBuffer.set(i, extMFIBuffer.access(i + 1));
                }
            } else {
                // Range over volume times point size: high 1.1050, low 1.1000, volume 250 and
                // point 0.0001 give 0.0050 / 0.025 = 0.2.
                extMFIBuffer.set(i, (iHigh(symbol, timeFrame, i) - iLow(symbol, timeFrame, i)) / (iVolume(symbol, timeFrame, i) * marketInfo(symbol, MODE_POINT)));
            }
        }

        // Analyze the previous state of MFI and volume
        if (nCountedBars > 1) {
            // Restores the direction flags from the histogram of the newest bar outside the
            // recomputed range, so the state carries over between calls.
            i = nLimit;
            // Each later check overrides the earlier ones. If the stored index was 0, all four
            // buffers are zero and both flags stay true.
            if (extMFIUpVUpBuffer.access(i) != 0) {
                bMfiUp = true;
                bVolUp = true;
            }
            if (extMFIDownVDownBuffer.access(i) != 0) {
                bMfiUp = false;
                bVolUp = false;
            }
            if (extMFIUpVDownBuffer.access(i) != 0) {
                bMfiUp = true;
                bVolUp = false;
            }
            if (extMFIDownVUpBuffer.access(i) != 0) {
                bMfiUp = false;
                bVolUp = true;
            }
        }
        // Compare MFI and volume with the preceding bar and fill the histogram buffers
        for (i = nLimit - 1; i >= 0; i--) {
            // The oldest bar has no older neighbour, so it keeps the flags it enters with. Equal
            // values also leave a flag unchanged, carrying the last direction forward.
            if (i < iBars(symbol, timeFrame) - 1) {
                // Determining MFI direction
                if (extMFIBuffer.access(i) > extMFIBuffer.access(i + 1)) {
                    bMfiUp = true;
                }
                if (extMFIBuffer.access(i) < extMFIBuffer.access(i + 1)) {
                    bMfiUp = false;
                }
                // Determining volume direction
                if (iVolume(symbol, timeFrame, i) > iVolume(symbol, timeFrame, i + 1)) {
                    bVolUp = true;
                }
                if (iVolume(symbol, timeFrame, i) < iVolume(symbol, timeFrame, i + 1)) {
                    bVolUp = false;
                }
            }

            // Four states of the histogram
            // 1 -> MFI up & volume up
            // 2 -> MFI down & volume down
            // 3 -> MFI up & volume down
            // 4 -> MFI down & volume up

            if (bMfiUp && bVolUp) {
                // The nested branches cover every combination of the two flags, so every
                // recomputed bar rewrites all four buffers.
                extMFIUpVUpBuffer.set(i, extMFIBuffer.access(i));
                extMFIDownVDownBuffer.set(i, 0.0);
                extMFIUpVDownBuffer.set(i, 0.0);
                extMFIDownVUpBuffer.set(i, 0.0);
            } else {
                if (!bMfiUp && !bVolUp) {
                    extMFIUpVUpBuffer.set(i, 0.0);
                    extMFIDownVDownBuffer.set(i, extMFIBuffer.access(i));
                    extMFIUpVDownBuffer.set(i, 0.0);
                    extMFIDownVUpBuffer.set(i, 0.0);
                } else {
                    if (bMfiUp && !bVolUp) {
                        extMFIUpVUpBuffer.set(i, 0.0);
                        extMFIDownVDownBuffer.set(i, 0.0);
                        extMFIUpVDownBuffer.set(i, extMFIBuffer.access(i));
                        extMFIDownVUpBuffer.set(i, 0.0);
                    } else {
                        if (!bMfiUp && bVolUp) {
                            extMFIUpVUpBuffer.set(i, 0.0);
                            extMFIDownVDownBuffer.set(i, 0.0);
                            extMFIUpVDownBuffer.set(i, 0.0);
                            extMFIDownVUpBuffer.set(i, extMFIBuffer.access(i));
                        }
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Returns true when the difference of the two numbers, normalized to 8 digits, is zero; start
     * uses it to treat near-zero volume as zero.
     */
    public boolean CompareDouble(double dNumber1, double dNumber2) {
        boolean bCompare = (MQLConversionFunctions.normalizeDouble(dNumber1 - dNumber2, 8) == 0);
        return (bCompare);
    }

    public void setExtMFIBuffer(MQLArray1<Double> extMFIBuffer) {this.extMFIBuffer = extMFIBuffer;}
    public MQLArray1<Double> getExtMFIBuffer() {return this.extMFIBuffer;}
    public void setExtMFIUpVUpBuffer(MQLArray1<Double> extMFIUpVUpBuffer) {this.extMFIUpVUpBuffer = extMFIUpVUpBuffer;}
    public MQLArray1<Double> getExtMFIUpVUpBuffer() {return this.extMFIUpVUpBuffer;}
    public void setExtMFIDownVDownBuffer(MQLArray1<Double> extMFIDownVDownBuffer) {this.extMFIDownVDownBuffer = extMFIDownVDownBuffer;}
    public MQLArray1<Double> getExtMFIDownVDownBuffer() {return this.extMFIDownVDownBuffer;}
    public void setExtMFIUpVDownBuffer(MQLArray1<Double> extMFIUpVDownBuffer) {this.extMFIUpVDownBuffer = extMFIUpVDownBuffer;}
    public MQLArray1<Double> getExtMFIUpVDownBuffer() {return this.extMFIUpVDownBuffer;}
    public void setExtMFIDownVUpBuffer(MQLArray1<Double> extMFIDownVUpBuffer) {this.extMFIDownVUpBuffer = extMFIDownVUpBuffer;}
    public MQLArray1<Double> getExtMFIDownVUpBuffer() {return this.extMFIDownVUpBuffer;}

    /**
     * Copies each buffer's display value at the given shift into the model and returns the same
     * object, changed in place.
     */
    public MarketFacilitationIndex updateIndicatorValues(MarketFacilitationIndex indicator, int shift) {
        indicator.setMfi(getDisplayValue(extMFIBuffer, shift));
        indicator.setMFIUpVUp(getDisplayValue(extMFIUpVUpBuffer, shift));
        indicator.setMFIDownVDown(getDisplayValue(extMFIDownVDownBuffer, shift));
        indicator.setMFIUpVDown(getDisplayValue(extMFIUpVDownBuffer, shift));
        indicator.setMFIDownVUp(getDisplayValue(extMFIDownVUpBuffer, shift));
        return indicator;
    }
}
