/*
 * Computes moving-average envelopes: a band a set percentage above and below an MA of the applied
 * price. init checks the period and deviation, sets the index shifts, labels and draw start, and
 * registers the two buffers. start then writes the upper band to extMapBuffer1 and the lower band
 * to extMapBuffer2 for the bars not yet counted. Because the checks and the shift are applied only
 * in init, init has to run after setInputParameter or the setters change them.
 * updateIndicatorValues copies both bands at a shift into an Envelopes object.
 */
package com.quarivio.indicators.generated;

import com.quarivio.indicators.generated.base.IndicatorGenerator;
import com.quarivio.indicators.mql.types.MQLArray1;

public class EnvelopesGenerator extends IndicatorGenerator {
    int mA_Period=14;  // MA period
    int mA_Shift=0;  // MA shift
    int mA_Method=MODE_SMA;  // MA method
    int applied_Price=PRICE_CLOSE;  // Applied price
    /**
     * A percentage, not a fraction: 0.1 means bands 0.1% away from the MA.
     */
    double deviation=0.1;  // Deviation
    MQLArray1<Double> extMapBuffer1 = new MQLArray1<>(Double.class);
    MQLArray1<Double> extMapBuffer2 = new MQLArray1<>(Double.class);
    /**
     * This holds the bar count from the last start call, reduced by one once any bars are counted.
     */
    int extCountedBars = 0;

    public int init() {
        super.init();
        int draw_begin=0;
        String short_name="";

        setIndexStyle(0,DRAW_LINE);
        setIndexStyle(1,DRAW_LINE);
        setIndexShift(0,mA_Shift);
        setIndexShift(1,mA_Shift);
        indicatorDigits(marketInfo(symbol, MODE_DIGITS));
        // A period below 1 becomes 14; the first period-1 bars are then not drawn.
        if(mA_Period<1) mA_Period=14;
        draw_begin=mA_Period-1;
        
        indicatorShortName("Env("+mA_Period+")");
        setIndexLabel(0,"Env("+mA_Period+")Upper");
        setIndexLabel(1,"Env("+mA_Period+")Lower");
        
        setIndexDrawBegin(0,draw_begin);
        setIndexDrawBegin(1,draw_begin);
        
        setIndexBuffer(0,extMapBuffer1);
        setIndexBuffer(1,extMapBuffer2);
        // Clamps the deviation to the range 0 to 100, so the lower band factor 1-deviation/100
        // never goes below 0.
        if(deviation<0) deviation=0.0;
        if(deviation>100) deviation=100.0;
        return(0);
    }


    public int start() {
        super.start();
        int limit = 0;
        if(iBars(symbol,timeFrame)<=mA_Period) return(0);
        extCountedBars = indicatorCounted();
        // A negative counted value returns -1 and writes nothing.
        if(extCountedBars<0) return(-1);
        // Stepping back one bar makes the last counted bar be recomputed as well.
        if(extCountedBars>0) extCountedBars--;
        limit = iBars(symbol,timeFrame)-extCountedBars;
        for(int i = 0; i<limit; i++) {
            // For an MA of 1.2000 and a deviation of 0.1, the upper band is 1.2012 and the lower
            // band is 1.1988.
            extMapBuffer1.set(i,(1.0+deviation/100)*iMA(null,0,mA_Period,0,mA_Method,applied_Price,i));
            extMapBuffer2.set(i,(1.0-deviation/100)*iMA(null,0,mA_Period,0,mA_Method,applied_Price,i));
        }
        return(0);
    }
    
    public void setMA_Period(int mA_Period)  {
        this.mA_Period =mA_Period;
    }
    
    public int getMA_Period() {
        return mA_Period;
    }

    public void setMA_Shift(int mA_Shift)  {
        this.mA_Shift =mA_Shift;
    }
    
    public int getMA_Shift() {
        return mA_Shift;
    }

    public void setMA_Method(int mA_Method)  {
        this.mA_Method =mA_Method;
    }
    
    public int getMA_Method() {
        return mA_Method;
    }

    public void setApplied_Price(int applied_Price)  {
        this.applied_Price =applied_Price;
    }
    
    public int getApplied_Price() {
        return applied_Price;
    }

    public void setDeviation(double deviation)  {
        this.deviation =deviation;
    }
    
    public double getDeviation() {
        return deviation;
    }
    
    public void setExtMapBuffer1(MQLArray1<Double> extMapBuffer1)  {
        this.extMapBuffer1=extMapBuffer1;
    }
    
    public MQLArray1<Double> getExtMapBuffer1() {
        return extMapBuffer1;
    }

    public void setExtMapBuffer2(MQLArray1<Double> extMapBuffer2)  {
        this.extMapBuffer2=extMapBuffer2;
    }
    
    public MQLArray1<Double> getExtMapBuffer2() {
        return extMapBuffer2;
    }

	public Envelopes updateIndicatorValues(Envelopes indicator, int shift) {
		indicator.setMap1(getDisplayValue(extMapBuffer1,shift));
		indicator.setMap2(getDisplayValue(extMapBuffer2,shift));
		return indicator;
	}
    public void setInputParameter(int index, Object value) {
        switch(index) {
            case 0:
                 mA_Period = (Integer)value;
            break;
            case 1:
                 mA_Shift = (Integer)value;
            break;
            case 2:
                 mA_Method = (Integer)value;
            break;
            case 3:
                 applied_Price = (Integer)value;
            break;
            case 4:
                 // Index 4 needs a Double, and an Integer here throws ClassCastException. Indexes
                 // 0 to 3 need Integers, and an unknown index is ignored.
                 deviation = (Double)value;
            break;
        }
    }

}
