/*
 * Computes a Stochastic RSI. It places each bar's close-price RSI between the highest and lowest
 * RSI of the last stocLength bars, smooths that 0..1 ratio with a linear weighted average, and
 * rescales the result to -1..1. init reads the three lengths, so setInputParameter has to run
 * before init for new lengths to reach drawBegin and the short name. start fills value3 first and
 * then derives stocRSI and trigger from it.
 */
package com.quarivio.indicators.generated.custom;

import com.quarivio.indicators.generated.base.IndicatorGenerator;
import com.quarivio.indicators.mql.helper.MQLCommon;
import com.quarivio.indicators.mql.helper.MQLConversionFunctions;
import com.quarivio.indicators.mql.types.MQLArray1;

public class StochasticRSIGenerator extends IndicatorGenerator {

	MQLArray1<Double> stocRSI = new MQLArray1<Double>(Double.class);
	MQLArray1<Double> trigger = new MQLArray1<Double>(Double.class);
	MQLArray1<Double> value3 = new MQLArray1<Double>(Double.class);
	int rSILength = 8;
	int stocLength = 8;
	int wMALength = 8;
	int buffers = 0;
	int drawBegin = 8;

	@Override
	public int init() {
		super.init();
		// drawBegin must be set before the initBuffer calls, because each call passes its current
		// value to setIndexDrawBegin.
		drawBegin = Math.max(Math.max(rSILength,stocLength),wMALength);

		indicatorBuffers(3);
		initBuffer(stocRSI,"Stochastic RSI",DRAW_LINE);
		initBuffer(trigger,"Trigger",DRAW_LINE);
		initBuffer(value3);
		indicatorShortName("Stochastic RSI ["+MQLConversionFunctions.integerToString(rSILength)+", "+MQLConversionFunctions.integerToString(stocLength)+", "+MQLConversionFunctions.integerToString(wMALength)+"]");
		return 0;
	}


	public int start() {
		super.start();
		//---- checking for bars count
		if (iBars(symbol,timeFrame) <= drawBegin)
			return 0;
		//---- last counted bar will be recounted
		int limit;
		int countedBars = indicatorCounted();
		if (countedBars < 0)
			return -1;
		// Stepping countedBars back by one makes the newest counted bar recalculate on every call.
		if (countedBars > 0)
			countedBars--;
		int shift = 0;
		double ll;
		double hh;
		double rsi;
		double tmp;

		// For example, with 100 bars, nothing counted and drawBegin 8, limit is min(99, 92) = 92.
		// On a later call with 100 counted, it is min(0, 92) = 0, so only bar 0 is redone.
		limit = Math.min(iBars(symbol,timeFrame)-countedBars-1,iBars(symbol,timeFrame)-drawBegin);
		for(shift = limit; shift>=0; shift--) {
			rsi = iRSI(null,0,rSILength,PRICE_CLOSE,shift);
			hh=rsi;
			ll=rsi;
			// The window starts at i = 0, the current bar, so ll ≤ rsi ≤ hh and the ratio lies in
			// 0..1. For example, rsi 60, ll 40 and hh 80 give 20/40 = 0.5.
			for(int i=0; i<stocLength; i++) {
				tmp=iRSI(null,0,rSILength,PRICE_CLOSE,shift+i);
				hh=Math.max(hh,tmp);
				ll=Math.min(ll,tmp);
			}

			double value1=rsi-ll;
			double value2=hh-ll;
			// A flat window, where hh equals ll, stores 0 instead of dividing by zero.
			value3.set(shift,0.0);
			if(value2 != 0.0)
				value3.set(shift,value1/value2);
		}

		// This runs as a separate pass so value3 is written across the range before the average
		// reads it at each shift and older ones.
		for(shift = limit-1; shift >= 0; shift--) {
			// 2*(average - 0.5) maps 0..1 onto -1..1, so an average of 0.75 gives 0.5.
			stocRSI.set(shift,2.0*(MQLCommon.iMAOnArray(value3,0,wMALength,0,MODE_LWMA,shift)-0.5));

			// trigger is the stocRSI value one bar older, so it lags the main line by one bar.
			trigger.set(shift,stocRSI.access(shift+1));
		}
		return 0;
	}

	public void initBuffer(MQLArray1<Double> array) { initBuffer(array, ""); }
	public void initBuffer(MQLArray1<Double> array, String label) { initBuffer(array, label, DRAW_NONE); }
	public void initBuffer(MQLArray1<Double> array, String label, int type) { initBuffer(array, label, type, 0); }
	public void initBuffer(MQLArray1<Double> array, String label, int type, int arrow) { initBuffer(array, label, type, arrow, -1); }
	public void initBuffer(MQLArray1<Double> array, String label, int type, int arrow, int style) { initBuffer(array, label, type, arrow, style, -1); }
	public void initBuffer(MQLArray1<Double> array, String label, int type, int arrow, int style, int width) { initBuffer(array, label, type, arrow, style, width, -1); }
	/**
	 * Each call takes the next free buffer index, so stocRSI gets 0, trigger 1 and value3 2. The
	 * shorter overloads supply DRAW_NONE, arrow 0 and -1 for style and width. Every buffer uses
	 * Integer.MAX_VALUE as its empty value.
	 */
	public void initBuffer(MQLArray1<Double> array, String label, int type, int arrow, int style, int width, int clr)
	{
		setIndexBuffer(buffers, array);
		setIndexLabel(buffers, label);
		setIndexEmptyValue(buffers, Integer.MAX_VALUE);
		setIndexDrawBegin(buffers, drawBegin);
		setIndexShift(buffers, 0);
		setIndexStyle(buffers, type, style, width);
		setIndexArrow(buffers, arrow);

		buffers++;
	}




	/**
	 * Set stocRSI
	 * @param stocRSI the stocRSI to set
	 */
	public void setStocRSI(MQLArray1<Double> stocRSI) {
		this.stocRSI = stocRSI;
	}



	/**
	 * Get stocRSI
	 * @return the stocRSI
	 */
	public MQLArray1<Double> getStocRSI() {
		return stocRSI;
	}



	/**
	 * Set trigger
	 * @param trigger the trigger to set
	 */
	public void setTrigger(MQLArray1<Double> trigger) {
		this.trigger = trigger;
	}



	/**
	 * Get trigger
	 * @return the trigger
	 */
	public MQLArray1<Double> getTrigger() {
		return trigger;
	}



	/**
	 * Set value3
	 * @param value3 the value3 to set
	 */
	public void setValue3(MQLArray1<Double> value3) {
		this.value3 = value3;
	}



	/**
	 * Get value3
	 * @return the value3
	 */
	public MQLArray1<Double> getValue3() {
		return value3;
	}



	public StochasticRSI updateIndicatorValues(StochasticRSI indicator) {
		indicator.setStocRSI(getLastDisplayValue(stocRSI));
		indicator.setTrigger(getLastDisplayValue(trigger));
		indicator.setValue3(getLastDisplayValue(value3));
		return indicator;
	}


	/**
	 * Index 0 sets rSILength, 1 sets stocLength and 2 sets wMALength; other indices are ignored. A
	 * value that is not an Integer throws ClassCastException.
	 */
	public void setInputParameter(int index, Object value) {
		switch(index) {
			case 0:	rSILength = (Integer) value; break;
			case 1:	stocLength = (Integer) value; break;
			case 2:	wMALength = (Integer) value; break;
		}
	}
}
