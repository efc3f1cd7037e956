/*
 * Computes the DeMarker oscillator in three buffers. extMaxBuffer holds each bar's rise in high
 * over the previous bar, extMinBuffer holds its drop in low, and both are zero when the move goes
 * the other way. deMarkerBuffer holds SMA(max) / (SMA(max) + SMA(min)) over deMarkerPeriod bars,
 * so it lies between 0 and 1. start must fill the max and min buffers before the averaging loop
 * reads them through MQLCommon.iMAOnArray.
 */
package com.quarivio.indicators.generated;

import com.quarivio.indicators.generated.base.IndicatorGenerator;
import com.quarivio.indicators.mql.helper.MQLCommon;
import com.quarivio.indicators.mql.types.MQLArray1;

public class DeMarkerGenerator extends IndicatorGenerator {
	int deMarkerPeriod = 14;	// Indicator period
	MQLArray1<Double> deMarkerBuffer = new MQLArray1<Double>(Double.class);
	MQLArray1<Double> extMaxBuffer = new MQLArray1<Double>(Double.class);
	MQLArray1<Double> extMinBuffer = new MQLArray1<Double>(Double.class);
	
	public int init() {  
		super.init();
		String short_name="";
		indicatorBuffers(3);
		setIndexBuffer(0,deMarkerBuffer);
		setIndexBuffer(1,extMaxBuffer);
		setIndexBuffer(2,extMinBuffer);
		setIndexStyle(0,DRAW_LINE);
		short_name="DeM("+deMarkerPeriod+")";
		indicatorShortName(short_name);
		setIndexLabel(0,short_name); 
		setIndexDrawBegin(0,deMarkerPeriod);
		return(0);
	} 


    
	public int start() {  
		super.start();
		double dNum;
		int  i,nCountedBars;
		nCountedBars=indicatorCounted();
		// The oldest bar has no earlier bar to compare with, so its max and min are fixed at 0.
		extMaxBuffer.set(iBars(symbol,timeFrame)-1,0.0);
		extMinBuffer.set(iBars(symbol,timeFrame)-1,0.0);
		// Once more than 2 bars are counted, only uncounted bars are redone; otherwise the scan
		// covers everything from iBars-2 down to bar 0.
		if (nCountedBars>2) i = iBars(symbol,timeFrame)-nCountedBars-1; else i = iBars(symbol,timeFrame)-2;
		while(i>=0)
		{
			dNum = iHigh(symbol,timeFrame,i)-iHigh(symbol,timeFrame,i+1);
			if (dNum<0)dNum=0;
			extMaxBuffer.set(i,dNum);
			dNum = iLow(symbol,timeFrame,i+1)-iLow(symbol,timeFrame,i);
			if (dNum<0)dNum=0;
			extMinBuffer.set(i,dNum);
			i--;
		}
		// This check comes after the max and min loop, so those two buffers still update when
		// there are too few bars for the average.
		if(iBars(symbol,timeFrame)<=deMarkerPeriod) return(0);
		if (nCountedBars<1)
		{
			// First run only: the deMarkerPeriod oldest slots, which have no full window, are set
			// to 0.
			for(i=1;i<=deMarkerPeriod;i++) deMarkerBuffer.set(iBars(symbol,timeFrame)-i,0.0);
		}
		// Starts one full period in from the oldest bar, or at the oldest uncounted bar once at
		// least deMarkerPeriod bars are counted.
		i = iBars(symbol,timeFrame)-deMarkerPeriod-1;
		if (nCountedBars>=deMarkerPeriod) i = iBars(symbol,timeFrame)-nCountedBars-1;
		while(i>=0)
		{
			// For example, SMA(max) 0.3 and SMA(min) 0.1 give 0.3/0.4 = 0.75; a zero sum, when
			// both averages are zero, stores 0.
			dNum = MQLCommon.iMAOnArray(extMaxBuffer,0,deMarkerPeriod,0,MODE_SMA,i)+MQLCommon.iMAOnArray(extMinBuffer,0,deMarkerPeriod,0,MODE_SMA,i);
			if (dNum!=0.0) deMarkerBuffer.set(i,MQLCommon.iMAOnArray(extMaxBuffer,0,deMarkerPeriod,0,MODE_SMA,i)/dNum);
			else deMarkerBuffer.set(i,0.0);        
			i--;
		}
		return(0);
	}
	
	public void setDeMarkerPeriod(int deMarkerPeriod)  {
		this.deMarkerPeriod =deMarkerPeriod;
	}

	public int getDeMarkerPeriod() {
		return deMarkerPeriod;
	}
	
	public void setDeMarkerBuffer(MQLArray1<Double> deMarkerBuffer)  {
		this.deMarkerBuffer=deMarkerBuffer;
	}

	public MQLArray1<Double> getDeMarkerBuffer() {
		return deMarkerBuffer;
	}
	
	public void setExtMaxBuffer(MQLArray1<Double> extMaxBuffer)  {
		this.extMaxBuffer=extMaxBuffer;
	}

	public MQLArray1<Double> getExtMaxBuffer() {
		return extMaxBuffer;
	}
	
	public void setExtMinBuffer(MQLArray1<Double> extMinBuffer)  {
		this.extMinBuffer=extMinBuffer;
	}

	public MQLArray1<Double> getExtMinBuffer() {
		return extMinBuffer;
	}
    
    public DeMarker updateIndicatorValues(DeMarker indicator, int shift) {
		indicator.setDeMarker(getDisplayValue(deMarkerBuffer,shift));
		indicator.setMax(getDisplayValue(extMaxBuffer,shift));
		indicator.setMin(getDisplayValue(extMinBuffer,shift));
		return indicator;
	}
    
    public void setInputParameter(int index, Object value) {
        switch(index) {
            case 0:
                 // The value must be an Integer; any other index is ignored.
                 deMarkerPeriod = (Integer)value;
            break;
        }
    }
}
