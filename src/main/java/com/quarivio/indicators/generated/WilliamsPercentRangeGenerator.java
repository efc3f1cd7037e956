package com.quarivio.indicators.generated;

import com.quarivio.indicators.generated.base.IndicatorGenerator;
import com.quarivio.indicators.mql.types.MQLArray1;

public class WilliamsPercentRangeGenerator extends IndicatorGenerator {

	// This is a generator for the WilliamsPercentRange indicator

	//========== Parameter declarations
	int extWPRPeriod = 14;
	
	//========== Global variables
	MQLArray1<Double> extWPRBuffer = new MQLArray1<Double>(Double.class);
	
	@Override
	public int init() {
		super.init();
		
		String sShortName = "";
		
		
		setIndexBuffer(0, extWPRBuffer);
		setIndexStyle(0,DRAW_LINE);
		
		sShortName = "%R(" + extWPRPeriod + ")";
		indicatorShortName(sShortName);
		setIndexLabel(0, sShortName);
		
		
		setIndexDrawBegin(0, extWPRPeriod);
		return(0);
	}
	
	@Override
	public int start() {
		super.start();
		
		int i = 0;
		int nLimit = 0;
		int nCountedBars =  0;
	
		// A full window needs more bars than the period.
		if (iBars(symbol, timeFrame) <= extWPRPeriod)
		    return(0);
		nCountedBars = indicatorCounted();
		
		// With 100 bars and period 14 the first run starts at bar 85, the oldest with a full
		// window; later runs redo only uncounted bars, so 98 counted gives bar 1.
		i = iBars(symbol, timeFrame) - extWPRPeriod - 1;
		if (nCountedBars > extWPRPeriod)
		   i = iBars(symbol, timeFrame) - nCountedBars - 1;
		
		for (; i >= 0; i--) {
		    double dMaxHigh = iHigh(symbol, timeFrame, iHighest(null, 0, MODE_HIGH, extWPRPeriod, i));
		    double dMinLow = iLow(symbol, timeFrame, iLowest(null, 0, MODE_LOW, extWPRPeriod, i));
		    // Values run from 0 at the period high to -100 at the period low; high 110, low 100
		    // and close 104 give -100 * 6 / 10 = -60. A flat window, with no range, is skipped.
		    if (dMaxHigh != dMinLow)
		        extWPRBuffer.set(i, -100.0 * (dMaxHigh - iClose(symbol, timeFrame, i)) / (dMaxHigh - dMinLow));
		  }
		return(0);
	}
	
	//========== Parameter accessor functions
	
	public void setExtWPRPeriod(int extWPRPeriod) {
		this.extWPRPeriod = extWPRPeriod;
	}
	
	public int getExtWPRPeriod() {
		return this.extWPRPeriod;
	}
	
	//========== Global variable accessor functions
	
	public void setExtWPRBuffer(MQLArray1<Double> extWPRBuffer) {
		this.extWPRBuffer = extWPRBuffer;
	}
	
	public MQLArray1<Double> getExtWPRBuffer() {
		return this.extWPRBuffer;
	}
	
	//========== Utilities
	
	public WilliamsPercentRange updateIndicatorValues(WilliamsPercentRange indicator, int shift) {
		indicator.setValue(getDisplayValue(extWPRBuffer, shift));
		return indicator;
	}
	
	@Override
	public void setInputParameter(int i, Object value) {
		switch(i) {
			// Index 0 is the period and must arrive as an Integer.
			case 0: this.extWPRPeriod = (Integer)value; break;
		}
	}
}
