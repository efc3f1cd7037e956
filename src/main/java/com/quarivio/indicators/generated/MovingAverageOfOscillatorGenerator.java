/*
 * Computes the oscillator of moving average from three series: MACD from fast and slow exponential
 * averages of closes, a simple-average signal of that MACD, and the difference between the two.
 * Only buffer 0, the difference, gets a histogram style. The other two buffers hold the
 * intermediate series and are still exposed through updateIndicatorValues. start fills the three
 * buffers in sequence for the newest limit bars.
 */
package com.quarivio.indicators.generated;

import com.quarivio.indicators.generated.base.IndicatorGenerator;
import com.quarivio.indicators.mql.helper.MQLCommon;
import com.quarivio.indicators.mql.types.MQLArray1;
import com.newrelic.api.agent.Trace;

public class MovingAverageOfOscillatorGenerator extends IndicatorGenerator {

    int fastEMA = 12;
    int  slowEMA = 26;
    int  signalSMA = 9;

    MQLArray1<Double> osmaBuffer = new MQLArray1<>(Double.class);
    MQLArray1<Double> macdBuffer = new MQLArray1<>(Double.class);
    MQLArray1<Double> signalBuffer = new MQLArray1<>(Double.class);

    public int init()   {
        super.init();
        //---- 2 additional buffers are used for counting.
        indicatorBuffers(3);
        //---- drawing settings
        setIndexStyle(0,DRAW_HISTOGRAM);
        // Drawing of the histogram starts signalSMA bars in, and values show two more digits than
        // the symbol's digits.
        setIndexDrawBegin(0,signalSMA);
        indicatorDigits(marketInfo(symbol, MODE_DIGITS)+2);
        //---- 3 indicator buffers mapping
        setIndexBuffer(0,osmaBuffer);
        setIndexBuffer(1,macdBuffer);
        setIndexBuffer(2,signalBuffer);
        //---- name for DataWindow and indicator subwindow label
        indicatorShortName("OsMA("+ fastEMA +","+ slowEMA +","+ signalSMA +")");
        return 0;
    }

    @Override
    @Trace(dispatcher = true)
    public int start()  {
        super.start();
        int     limit;
        int counted_bars = indicatorCounted();
        // Decrementing the count recomputes the last counted bar, so limit is at least 1 once bars
        // are counted.
        if(counted_bars>0) counted_bars--;
        limit=iBars(symbol, timeFrame)-counted_bars;
        for(int i=0; i<limit; i++) macdBuffer.set(i, iMA(null,0, fastEMA,0,MODE_EMA,PRICE_CLOSE,i)-iMA(null,0, slowEMA,0,MODE_EMA,PRICE_CLOSE,i));
        // The three loops must stay in this order: the signal averages MACD values across several
        // bars, and the difference reads both finished buffers.
        for(int i=0; i<limit; i++) signalBuffer.set(i, MQLCommon.iMAOnArray(macdBuffer, iBars(symbol, timeFrame), signalSMA,0,MODE_SMA,i) );
        // Example: MACD 0.0015 and signal 0.0010 give a histogram value of 0.0005.
        for(int i=0; i<limit; i++) osmaBuffer.set(i, macdBuffer.access(i) - signalBuffer.access(i));
        return 0;

    }


    public void setFastEMA(int fastEMA) {this.fastEMA = fastEMA;}
    public int getFastEMA() {return this.fastEMA;}
    public void setSlowEMA(int slowEMA) {this.slowEMA = slowEMA;}
    public int getSlowEMA() {return this.slowEMA;}
    public void setSignalSMA(int signalSMA) {this.signalSMA = signalSMA;}
    public int getSignalSMA() {return this.signalSMA;}
    public void setOsmaBuffer(MQLArray1<Double> osmaBuffer) {this.osmaBuffer = osmaBuffer;}
    public MQLArray1<Double> getOsmaBuffer() {return this.osmaBuffer;}
    public void setMacdBuffer(MQLArray1<Double> macdBuffer) {this.macdBuffer = macdBuffer;}
    public MQLArray1<Double> getMacdBuffer() {return this.macdBuffer;}
    public void setSignalBuffer(MQLArray1<Double> signalBuffer) {this.signalBuffer = signalBuffer;}
    public MQLArray1<Double> getSignalBuffer() {return this.signalBuffer;}

    public MovingAverageOfOscillator updateIndicatorValues(MovingAverageOfOscillator indicator, int shift) {
        indicator.setOsma(getDisplayValue(osmaBuffer, shift));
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
