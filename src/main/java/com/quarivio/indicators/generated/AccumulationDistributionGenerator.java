/*
 * Computes a running accumulation/distribution line in one buffer. Each bar gets a value from
 * where its close sits in the high-low range, times volume, plus the total of the next older bar.
 * start walks from the oldest uncounted bar down to index 0, so the older total exists before it
 * is added.
 */
package com.quarivio.indicators.generated;

import com.quarivio.indicators.generated.base.IndicatorGenerator;
import com.quarivio.indicators.mql.types.MQLArray1;

public class AccumulationDistributionGenerator extends IndicatorGenerator {
    MQLArray1<Double> extMapBuffer1 = new MQLArray1<>(Double.class);

    @Override
    public int init() {
        super.init();
        indicatorShortName("A/D");
        setIndexStyle(0, DRAW_LINE);
        setIndexBuffer(0, extMapBuffer1);
        return 0;
    }

    @Override
    public int start() {
        super.start();
        double high;
        double low;
        double close;
        int i;
        int counted_bars = indicatorCounted();
        for (i = iBars(symbol, timeFrame)-counted_bars-1; i >= 0; i--) {
            high = iHigh(symbol, timeFrame, i);
            low = iLow(symbol, timeFrame, i);
            iOpen(symbol, timeFrame, i);
            close = iClose(symbol, timeFrame, i);
            // (close - low) - (high - close). For example, high 10, low 8 and close 9.5 give 1.0;
            // dividing by the range 2 gives 0.5, which is then multiplied by volume.
            extMapBuffer1.set(i, close - low - (high - close));
            if (extMapBuffer1.access(i) != 0.0) {
                double diff = high-low;
                // A zero range stores 0 instead of dividing by zero.
                if (0.0 == diff) {
                    extMapBuffer1.set(i, 0.0);
                } else {
                    extMapBuffer1.set(i, extMapBuffer1.access(i) / diff);
                    extMapBuffer1.set(i, extMapBuffer1.access(i) * iVolume(symbol, timeFrame, i));
                }
            }
            // The oldest bar has no older neighbour, so its own value starts the sum.
            if (i<iBars(symbol, timeFrame)-1) {
                extMapBuffer1.set(i, extMapBuffer1.access(i) + extMapBuffer1.access(i+1));
            }
        }
        return 0;
    }

    public void setExtMapBuffer1(MQLArray1<Double> extMapBuffer1) {this.extMapBuffer1 = extMapBuffer1;
    }
    public MQLArray1<Double> getExtMapBuffer1() {
        return extMapBuffer1;
    }

    public AccumulationDistribution updateIndicatorValues(AccumulationDistribution indicator, int shift) {
        indicator.setValue(getDisplayValue(extMapBuffer1, shift));
        return indicator;
    }

}
