/*
 * Computes momentum as each bar's close taken as a percentage of the close momPeriod bars older,
 * and writes it into one line buffer. init names the line and delays drawing by momPeriod bars.
 * start fills the buffer from the oldest computable bar toward the newest, and
 * updateIndicatorValues copies one shift into a Momentum model.
 */
package com.quarivio.indicators.generated;

import com.quarivio.indicators.generated.base.IndicatorGenerator;
import com.quarivio.indicators.mql.types.MQLArray1;

public class MomentumGenerator extends IndicatorGenerator {

    int     momPeriod = 14;
    MQLArray1<Double> momBuffer = new MQLArray1<>(Double.class);

    public int init() {
        super.init();
        String short_name = "";
        setIndexStyle(0, DRAW_LINE);
        setIndexBuffer(0, momBuffer);
        short_name = "Mom("+this.momPeriod+")";
        indicatorShortName(short_name);
        setIndexLabel(0, short_name);
        setIndexDrawBegin(0, momPeriod);
        return 0;
    }

    @Override
    public int start() {
        super.start();

        int i;
        int counted_bars = indicatorCounted();
        // With momPeriod or fewer bars, no bar has an older partner, so nothing is written.
        if(iBars(symbol, timeFrame) <= momPeriod) return(0);
        //---- initial zero
        if(counted_bars<1) {
            for(i=1;i<=momPeriod;i++) {
                momBuffer.set(iBars(symbol, timeFrame) -i, 0.0);
            }

        }
        // Example: 100 bars and period 14 start at i = 85, whose partner i + 14 is the oldest bar,
        // 99. Once at least momPeriod bars are counted, only the bars newer than the counted ones
        // are recomputed.
        i=iBars(symbol, timeFrame) - momPeriod-1;
        if(counted_bars>=momPeriod) i = iBars(symbol, timeFrame) - counted_bars-1;
        while(i>=0) {
            momBuffer.set(i, iClose(symbol, timeFrame, i) * 100 / iClose(symbol, timeFrame, i + momPeriod));
            i--;
        }
        return 0;
    }


    public void setMomPeriod(int momPeriod) {this.momPeriod = momPeriod;}
    public int getMomPeriod() {return this.momPeriod;}
    public void setMomBuffer(MQLArray1<Double> momBuffer) {this.momBuffer = momBuffer;}
    public MQLArray1<Double> getMomBuffer() {return this.momBuffer;}

    public Momentum updateIndicatorValues(Momentum indicator, int shift) {
        indicator.setValue(getDisplayValue(momBuffer, shift));
        return indicator;
    }

    @Override
    public void setInputParameter(int index, Object value) {
        switch(index) {
            case 0:
                this.momPeriod = (int)value;
                break;
        }
    }
}
