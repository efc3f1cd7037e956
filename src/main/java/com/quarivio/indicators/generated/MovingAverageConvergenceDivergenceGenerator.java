/*
 * Computes MACD as the difference between a fast and a slow exponential average of closes, plus a
 * signal line that is a simple average of the MACD values. init draws MACD as a histogram and the
 * signal as a line, showing one more digit than the symbol. start refreshes both buffers for the
 * newest limit bars, and updateIndicatorValues copies one shift into a model.
 */
package com.quarivio.indicators.generated;

import com.quarivio.indicators.generated.base.IndicatorGenerator;
import com.quarivio.indicators.mql.helper.MQLCommon;
import com.quarivio.indicators.mql.types.MQLArray1;
import com.newrelic.api.agent.Trace;

public class MovingAverageConvergenceDivergenceGenerator extends IndicatorGenerator {

    int     fastEMA = 12;
    int     slowEMA = 26;
    int     signalSMA = 9;

    MQLArray1<Double> macdBuffer = new MQLArray1<>(Double.class);
    MQLArray1<Double> signalBuffer = new MQLArray1<>(Double.class);

    public int init() {
        super.init();
        setIndexStyle(0,DRAW_HISTOGRAM);
        setIndexStyle(1,DRAW_LINE);
        setIndexDrawBegin(1,signalSMA);
        indicatorDigits(marketInfo(symbol, MODE_DIGITS)+1);
        setIndexBuffer(0,macdBuffer);
        setIndexBuffer(1,signalBuffer);
        indicatorShortName("MACD("+fastEMA+","+slowEMA+","+signalSMA+")");
        setIndexLabel(0,"MACD");
        setIndexLabel(1,"Signal");
        return 0;
    }

    @Override
    @Trace(dispatcher = true)
    public int start() {
        super.start();

        int     limit;
        int counted_bars = indicatorCounted();
        // Decrementing the count recomputes the last counted bar. With 100 bars and 100 counted,
        // limit is 1 and only bar 0 is refreshed.
        if(counted_bars>0) counted_bars--;
        limit=iBars(symbol, timeFrame)-counted_bars;
        // Example: a fast average of 1.1020 and a slow average of 1.1005 give 0.0015 for that bar.
        for(int i=0; i<limit; i++)
            macdBuffer.set(i, iMA(null,0,fastEMA,0,MODE_EMA,PRICE_CLOSE,i)-iMA(null,0,slowEMA,0,MODE_EMA,PRICE_CLOSE,i));
        // The signal at bar i averages MACD values of several bars, so this loop runs only after
        // the first one has filled macdBuffer. Bars beyond limit keep their values from earlier
        // calls.
        for(int i=0; i<limit; i++)
            signalBuffer.set(i, MQLCommon.iMAOnArray(macdBuffer, iBars(symbol, timeFrame),signalSMA,0,MODE_SMA,i));

        return 0;
    }


    public void setFastEMA(int fastEMA) {this.fastEMA = fastEMA;}
    public int getFastEMA() {return this.fastEMA;}
    public void setSlowEMA(int slowEMA) {this.slowEMA = slowEMA;}
    public int getSlowEMA() {return this.slowEMA;}
    public void setSignalSMA(int signalSMA) {this.signalSMA = signalSMA;}
    public int getSignalSMA() {return this.signalSMA;}
    public void setMacdBuffer(MQLArray1<Double> macdBuffer) {this.macdBuffer = macdBuffer;}
    public MQLArray1<Double> getMacdBuffer() {return this.macdBuffer;}
    public void setSignalBuffer(MQLArray1<Double> signalBuffer) {this.signalBuffer = signalBuffer;}
    public MQLArray1<Double> getSignalBuffer() {return this.signalBuffer;}

    public MovingAverageConvergenceDivergence updateIndicatorValues(MovingAverageConvergenceDivergence indicator, int shift) {
        indicator.setMacd(getDisplayValue(macdBuffer, shift));
        indicator.setSignal(getDisplayValue(signalBuffer, shift));
        return indicator;
    }

    @Override
    public void setInputParameter(int index, Object value) {
        switch(index) {
            case 0:
                this.fastEMA = (int)value;
                break;
            case 1:
                this.slowEMA = (int)value;
                break;
            case 2:
                this.signalSMA = (int)value;
                break;
        }
    }
}
