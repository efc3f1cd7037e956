/*
 * Computes the Average Directional Movement Index for symbol on timeFrame, where index 0 is the
 * newest bar. start writes raw directional percentages into the two Sdi buffers and smooths them
 * with exponential averages into the two Di buffers. From those it derives the directional spread
 * into tempBuffer and averages that into aDXBuffer. init must run first so all six buffers are
 * registered and labelled.
 */
package com.quarivio.indicators.generated;

import com.quarivio.indicators.generated.base.IndicatorGenerator;
import com.quarivio.indicators.mql.helper.MQLCommon;
import com.quarivio.indicators.mql.types.MQLArray1;
import com.newrelic.api.agent.Trace;

public class AverageDirectionalMovementIndexGenerator extends IndicatorGenerator {

    /**
     * Smoothing length for all three exponential averages; init bakes it into the short name and
     * draw-begin offsets, so set it before init runs.
     */
    int aDXPeriod = 14;
    MQLArray1<Double> aDXBuffer = new MQLArray1<Double>(Double.class);
    MQLArray1<Double> plusDiBuffer = new MQLArray1<Double>(Double.class);
    MQLArray1<Double> minusDiBuffer = new MQLArray1<Double>(Double.class);
    MQLArray1<Double> plusSdiBuffer = new MQLArray1<Double>(Double.class);
    MQLArray1<Double> minusSdiBuffer = new MQLArray1<Double>(Double.class);
    MQLArray1<Double> tempBuffer = new MQLArray1<Double>(Double.class);

    public int init() {
        super.init();

        indicatorBuffers(6);
        setIndexBuffer(0, aDXBuffer);
        setIndexBuffer(1, plusDiBuffer);
        setIndexBuffer(2, minusDiBuffer);
        setIndexBuffer(3, plusSdiBuffer);
        setIndexBuffer(4, minusSdiBuffer);
        setIndexBuffer(5, tempBuffer);
        indicatorShortName("ADX(" + aDXPeriod + ")");
        setIndexLabel(0, "ADX");
        setIndexLabel(1, "+DI");
        setIndexLabel(2, "-DI");
        setIndexDrawBegin(0, aDXPeriod);
        setIndexDrawBegin(1, aDXPeriod);
        setIndexDrawBegin(2, aDXPeriod);
        return (0);
    }

    /**
     * The agent annotation makes each call its own traced transaction.
     */
    @Trace(dispatcher = true)
    public int start() {
        super.start();

        double pdm = 0.0;
        double mdm = 0.0;
        double tr = 0.0;

        double price_high = 0.0;
        double price_low = 0.0;

        int starti = 0;
        int i = 0;

        int counted_bars = indicatorCounted();

        // The oldest bar has no predecessor, so its raw percentages are pinned to 0 and the loop
        // starts one bar newer.
        i = iBars(symbol, timeFrame) - 2;
        plusSdiBuffer.set(i + 1, 0.0);
        minusSdiBuffer.set(i + 1, 0.0);
        // With 100 bars, a first run (counted 0) walks i from 98 to 0, while counted 99 gives i =
        // 0 and redoes only the newest bar.
        if (counted_bars >= i) i = iBars(symbol, timeFrame) - counted_bars - 1;
        starti = i;

        while (i >= 0) {
            price_low = iLow(symbol, timeFrame, i);
            price_high = iHigh(symbol, timeFrame, i);
            pdm = price_high - (iHigh(symbol, timeFrame, (i + 1)));
            mdm = iLow(symbol, timeFrame, (i + 1)) - price_low;
            if (pdm < 0.0) pdm = 0.0;
            if (mdm < 0.0) mdm = 0.0;
            // Only the larger of the up and down moves survives, and a tie cancels both; e.g. high
            // 1.20 over a prior 1.18 gives pdm 0.02, and low 1.15 under a prior 1.16 gives mdm
            // 0.01, so mdm becomes 0.
            if (pdm == mdm) pdm = mdm = 0;
            else if (pdm < mdm) pdm = 0.0;
            else if (mdm < pdm) mdm = 0.0;

            double num1 = Math.abs(price_high - price_low);
            double num2 = Math.abs(price_high - iClose(symbol, timeFrame, (i + 1)));
            double num3 = Math.abs(price_low - iClose(symbol, timeFrame, (i + 1)));

            tr = Math.max(num1, num2);
            tr = Math.max(tr, num3);
            // A bar with zero true range would divide by zero, so both percentages are written as
            // 0 instead.
            if (tr == 0.0) {
                plusSdiBuffer.set(i, 0.0);
                minusSdiBuffer.set(i, 0.0);
            } else {
                plusSdiBuffer.set(i, 100.0 * pdm / tr);
                minusSdiBuffer.set(i, 100.0 * mdm / tr);
            }
            i--;
        }
        if (counted_bars > 0) counted_bars--;
        // After the decrement, 100 bars with 99 counted give limit = min(99, 2) = 2, while a first
        // run gives 99 and covers every index.
        int limit = Math.min(iBars(symbol, timeFrame) - 1, iBars(symbol, timeFrame) - counted_bars);

        // Each DI value is the MODE_EMA average over aDXPeriod bars of the raw percentage series
        // filled above.
        for (i = 0; i <= limit; i++)
            plusDiBuffer.set(i, MQLCommon.iMAOnArray(plusSdiBuffer, iBars(symbol, timeFrame), aDXPeriod, 0, MODE_EMA, i));

        for (i = 0; i <= limit; i++)
            minusDiBuffer.set(i, MQLCommon.iMAOnArray(minusSdiBuffer, iBars(symbol, timeFrame), aDXPeriod, 0, MODE_EMA, i));

        i = iBars(symbol, timeFrame) - 2;
        tempBuffer.set(i + 1, 0.0);
        i = starti;
        while (i >= 0) {
            // DX = 100 * |+DI - -DI| / (+DI + -DI), and a zero sum is written as 0; e.g. +DI 30
            // and -DI 10 give 100 * 20 / 40 = 50.
            double div = Math.abs(plusDiBuffer.access(i) + minusDiBuffer.access(i));
            if (div == 0.0) tempBuffer.set(i, 0.0);
            else tempBuffer.set(i, 100.0 * (Math.abs(plusDiBuffer.access(i) - minusDiBuffer.access(i)) / div));
            i--;
        }
        i = 0;
        // ADX applies the same exponential average to the DX values in tempBuffer, for indices
        // below limit.
        while (i < limit) {
            aDXBuffer.set(i, MQLCommon.iMAOnArray(tempBuffer, iBars(symbol, timeFrame), aDXPeriod, 0, MODE_EMA, i));
            i++;
        }
        return (0);
    }

    public void setADXPeriod(int aDXPeriod) {
        this.aDXPeriod = aDXPeriod;
    }

    public int getADXPeriod() {
        return aDXPeriod;
    }

    public void setADXBuffer(MQLArray1<Double> aDXBuffer) {
        this.aDXBuffer = aDXBuffer;
    }

    public MQLArray1<Double> getADXBuffer() {
        return aDXBuffer;
    }

    public void setPlusDiBuffer(MQLArray1<Double> plusDiBuffer) {
        this.plusDiBuffer = plusDiBuffer;
    }

    public MQLArray1<Double> getPlusDiBuffer() {
        return plusDiBuffer;
    }

    public void setMinusDiBuffer(MQLArray1<Double> minusDiBuffer) {
        this.minusDiBuffer = minusDiBuffer;
    }

    public MQLArray1<Double> getMinusDiBuffer() {
        return minusDiBuffer;
    }

    public void setPlusSdiBuffer(MQLArray1<Double> plusSdiBuffer) {
        this.plusSdiBuffer = plusSdiBuffer;
    }

    public MQLArray1<Double> getPlusSdiBuffer() {
        return plusSdiBuffer;
    }

    public void setMinusSdiBuffer(MQLArray1<Double> minusSdiBuffer) {
        this.minusSdiBuffer = minusSdiBuffer;
    }

    public MQLArray1<Double> getMinusSdiBuffer() {
        return minusSdiBuffer;
    }

    public void setTempBuffer(MQLArray1<Double> tempBuffer) {
        this.tempBuffer = tempBuffer;
    }

    public MQLArray1<Double> getTempBuffer() {
        return tempBuffer;
    }

    /**
     * Copies the display value at shift from all six buffers into the given model and returns that
     * same object.
     */
    public AverageDirectionalMovementIndex updateIndicatorValues(AverageDirectionalMovementIndex indicator,  int shift) {
        indicator.setAdx(getDisplayValue(aDXBuffer, shift));
        indicator.setPlusDi(getDisplayValue(plusDiBuffer, shift));
        indicator.setMinusDi(getDisplayValue(minusDiBuffer, shift));
        indicator.setPlusSdi(getDisplayValue(plusSdiBuffer, shift));
        indicator.setMinusSdi(getDisplayValue(minusSdiBuffer, shift));
        indicator.setTemp(getDisplayValue(tempBuffer, shift));

        return indicator;
    }

    /**
     * Index 0 sets the period and other indices are ignored; a non-Integer value throws
     * ClassCastException, and null throws NullPointerException on unboxing.
     */
    public void setInputParameter(int index, Object value) {
        switch (index) {
            case 0: aDXPeriod = (Integer) value;
            break;
        }
    }
}
