/*
 * Computes a money flow index for each bar from typical price and volume over extMFIPeriod bars,
 * and writes it into one line buffer. start walks bars from older to newer, each time scanning the
 * period backward from that bar. updateIndicatorValues copies one shift into a MoneyFlowIndex
 * model.
 */
package com.quarivio.indicators.generated;

import com.quarivio.indicators.generated.base.IndicatorGenerator;
import com.quarivio.indicators.mql.types.MQLArray1;

public class MoneyFlowIndexGenerator extends IndicatorGenerator {

    int extMFIPeriod = 14;
    MQLArray1<Double> extMFIBuffer = new MQLArray1<>(Double.class);

    public int init() {
        super.init();
        String sShortName = "";
        setIndexBuffer(0, extMFIBuffer);
        setIndexStyle(0, DRAW_LINE);
        sShortName = "MFI("+ extMFIPeriod +")";
        indicatorShortName(sShortName);
        setIndexLabel(0, sShortName);
        setIndexDrawBegin(0, extMFIPeriod);
        return(0);
    }

    public int start() {
        super.start();
        int i, j;
        int nCountedBars = 0;

        double dPositiveMF = 0, dNegativeMF = 0;
        double dCurrentTP = 0, dPreviousTP = 0;
        if (iBars(symbol, timeFrame) <= extMFIPeriod) return(0);
        nCountedBars = indicatorCounted();
        // The first bar computed is the oldest whose scan reaches back to bar i + extMFIPeriod =
        // iBars - 1. Later calls start just past the counted bars.
        i = iBars(symbol, timeFrame) - extMFIPeriod-1;
        if (nCountedBars > extMFIPeriod) i = iBars(symbol, timeFrame) - nCountedBars-1;
        while(i>=0) {
            dPositiveMF = 0;
            dNegativeMF = 0;
            // calculate current TP (Price)
            dCurrentTP = (iHigh(symbol, timeFrame, i) + iLow(symbol, timeFrame, i) + iClose(symbol, timeFrame, i)) / 3;
            for (j = 0; j < extMFIPeriod; j++) {
                // calculate previous TP (Price)
                dPreviousTP = (iHigh(symbol, timeFrame, i + j + 1) + iLow(symbol, timeFrame, i + j + 1) + iClose(symbol, timeFrame, i + j + 1)) / 3;

                // Each step compares the typical price of bar i + j with the next older bar and
                // adds volume times price to the positive or negative flow. Equal prices add to
                // neither, and dCurrentTP then shifts one bar older.
                if (dCurrentTP > dPreviousTP) dPositiveMF +=iVolume(symbol, timeFrame, i + j) * dCurrentTP;
                else if (dCurrentTP < dPreviousTP) dNegativeMF +=iVolume(symbol, timeFrame, i + j) * dCurrentTP;
                // store current TP (Price)
                dCurrentTP = dPreviousTP;
            } // end of inner cycle
            // Example: positive flow 300 and negative flow 100 give 100 - 100 / (1 + 3) = 75; with
            // no negative flow the value is 100.
            if (dNegativeMF != 0.0) extMFIBuffer.set(i, 100.0 - 100.0 / (1.0 + dPositiveMF / dNegativeMF));
            else extMFIBuffer.set(i, 100.0);
            i--;
        }
        return(0);
    }


    public void setExtMFIPeriod(int extMFIPeriod) {this.extMFIPeriod = extMFIPeriod;}
    public int getExtMFIPeriod() {return this.extMFIPeriod;}
    public void setExtMFIBuffer(MQLArray1<Double> extMFIBuffer) {this.extMFIBuffer = extMFIBuffer;}
    public MQLArray1<Double> getExtMFIBuffer() {return this.extMFIBuffer;}

    public MoneyFlowIndex updateIndicatorValues(MoneyFlowIndex indicator, int shift) {
        indicator.setValue(getDisplayValue(extMFIBuffer, shift));
        return indicator;
    }

    @Override
    public void setInputParameter(int index, Object value) {
        switch(index) {
            case 0:
                this.extMFIPeriod = (int)value;
                break;
        }
    }
}
