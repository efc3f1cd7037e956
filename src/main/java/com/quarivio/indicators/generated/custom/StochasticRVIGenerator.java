/*
 * Computes a Stochastic RVI. Close-minus-open and high-minus-low are each smoothed over four bars,
 * and their sums over length bars give an RVI ratio. That ratio is placed within its own
 * length-bar range, smoothed again and rescaled to -1..1. init registers six buffers, of which
 * only the first two are drawn, and it reads length, so setInputParameter must run before init.
 * start writes all six buffers in one pass from the oldest bar it recomputes toward bar 0.
 */
package com.quarivio.indicators.generated.custom;

import com.quarivio.indicators.generated.base.IndicatorGenerator;
import com.quarivio.indicators.mql.helper.MQLConversionFunctions;
import com.quarivio.indicators.mql.types.MQLArray1;

public class StochasticRVIGenerator extends IndicatorGenerator {

	MQLArray1<Double> stocRVI = new MQLArray1<Double>(Double.class);
	MQLArray1<Double> trigger = new MQLArray1<Double>(Double.class);
	MQLArray1<Double> rVI = new MQLArray1<Double>(Double.class);
	MQLArray1<Double> value1 = new MQLArray1<Double>(Double.class);
	MQLArray1<Double> value2 = new MQLArray1<Double>(Double.class);
	MQLArray1<Double> value3 = new MQLArray1<Double>(Double.class);
	int length = 8;
	int buffers = 0;
	int drawBegin = 8;

	@Override
	public int init() {
		super.init();
		// This must come before the initBuffer calls, since each one hands drawBegin to
		// setIndexDrawBegin.
		drawBegin = length;

		indicatorBuffers(6);
		initBuffer(stocRVI,"Stochastic RVI",DRAW_LINE);
		initBuffer(trigger,"Trigger",DRAW_LINE);
		initBuffer(rVI);
		initBuffer(value1);
		initBuffer(value2);
		initBuffer(value3);
		indicatorShortName("Stochastic RVI ["+MQLConversionFunctions.integerToString(length)+"]");
		return 0;
	}

	public int start() {
		super.start();
		// ---- checking for bars count
		if (iBars(symbol,timeFrame) <= drawBegin)
			return 0;
		// ---- last counted bar will be recounted
		int countedBars = indicatorCounted();
		if (countedBars < 0)
			return -1;
		// Stepping back one bar makes the newest counted bar recalculate on each call.
		if (countedBars > 0)
			countedBars--;
		int shift=0;
		double ll;
		double hh;
		// For example, with 100 bars, none counted and length 8, limit is min(99, 92) = 92. Once
		// all 100 bars are counted it becomes 0, so only the newest bar is redone.
		int limit = Math.min(iBars(symbol,timeFrame)-countedBars-1,iBars(symbol,timeFrame)-drawBegin);
		for(shift=limit; shift>=0; shift--) {
			// The bar and its three older neighbours are weighted 1, 2, 2, 1 and divided by their
			// total of 6. For example, bodies of 0.6, 0.3, 0.3 and 0 give (0.6 + 0.6 + 0.6 + 0) /
			// 6 = 0.3.
			value1.set(shift,(iClose(symbol,timeFrame,shift)-iOpen(symbol,timeFrame,shift)
			+2.0*(iClose(symbol,timeFrame,shift+1)-iOpen(symbol,timeFrame,shift+1))
			+2.0*(iClose(symbol,timeFrame,shift+2)-iOpen(symbol,timeFrame,shift+2))
			+(iClose(symbol,timeFrame,shift+3)-iOpen(symbol,timeFrame,shift+3))) / 6.0);

			value2.set(shift,(iHigh(symbol,timeFrame,shift)-iLow(symbol,timeFrame,shift)
			+2.0*(iHigh(symbol,timeFrame,shift+1)-iLow(symbol,timeFrame,shift+1))
			+2.0*(iHigh(symbol,timeFrame,shift+2)-iLow(symbol,timeFrame,shift+2))
			+(iHigh(symbol,timeFrame,shift+3)-iLow(symbol,timeFrame,shift+3))) / 6.0);

			double num=0.0;
			double denom=0.0;
			// This sums value1 and value2 at this shift and older ones, which the descending loop
			// or an earlier call has already written.
			for(int count=0; count<length; count++) {
				num+=value1.access(shift+count);
				denom+=value2.access(shift+count);
			}
			// If the summed ranges total zero, rVI is stored as 0 rather than dividing.
			if(denom!=0.0)
				rVI.set(shift,num/denom);
			else
				rVI.set(shift,0.0);
			double rvi=rVI.access(shift);
			hh=rvi;
			ll=rvi;
			// The window includes the current rvi, so value3 stays within 0..1. When hh equals ll,
			// value3 stays 0.
			for(int i=0; i<length; i++) {
				double tmp=rVI.access(shift+i);
				hh=Math.max(hh,tmp);
				ll=Math.min(ll,tmp);
			}
			value3.set(shift,0.0);
			if(hh!=ll)
				value3.set(shift,(rvi-ll)/(hh-ll));
			// The weights 4, 3, 2, 1 favour the newest bar and sum to 10. The next line rescales
			// this value in place, so these two sets must stay in order. For example, all value3
			// at 1 gives 1, then 2*(1 - 0.5) = 1; all at 0.5 gives 0.
			stocRVI.set(shift,(4.0*value3.access(shift)+3.0*value3.access(shift+1)+2.0*value3.access(shift+2)+value3.access(shift+3))/10.0);
			stocRVI.set(shift,2.0*(stocRVI.access(shift)-0.5));
			// trigger is built from the stocRVI one bar older, so a previous value of 0.5 gives
			// 0.96 * 0.52 = 0.4992.
			trigger.set(shift,0.96*(stocRVI.access(shift+1)+0.02));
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
	 * Buffer indices follow call order: stocRVI 0, trigger 1, rVI 2, value1 3, value2 4 and value3
	 * 5. The unlabelled ones default to DRAW_NONE through the shorter overloads.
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
	 * Set stocRVI
	 * @param stocRVI the stocRVI to set
	 */
	public void setStocRVI(MQLArray1<Double> stocRVI) {
		this.stocRVI = stocRVI;
	}



	/**
	 * Get stocRVI
	 * @return the stocRVI
	 */
	public MQLArray1<Double> getStocRVI() {
		return stocRVI;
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
	 * Set rVI
	 * @param rVI the rVI to set
	 */
	public void setRVI(MQLArray1<Double> rVI) {
		this.rVI = rVI;
	}



	/**
	 * Get rVI
	 * @return the rVI
	 */
	public MQLArray1<Double> getRVI() {
		return rVI;
	}



	/**
	 * Set value1
	 * @param value1 the value1 to set
	 */
	public void setValue1(MQLArray1<Double> value1) {
		this.value1 = value1;
	}



	/**
	 * Get value1
	 * @return the value1
	 */
	public MQLArray1<Double> getValue1() {
		return value1;
	}



	/**
	 * Set value2
	 * @param value2 the value2 to set
	 */
	public void setValue2(MQLArray1<Double> value2) {
		this.value2 = value2;
	}



	/**
	 * Get value2
	 * @return the value2
	 */
	public MQLArray1<Double> getValue2() {
		return value2;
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


	/**
	 * Copies the latest value of each of the six buffers, as getLastDisplayValue returns it, into
	 * indicator and returns that same object.
	 */
	public StochasticRVI updateIndicatorValues(StochasticRVI indicator) {
		indicator.setStocRVI(getLastDisplayValue(stocRVI));
		indicator.setTrigger(getLastDisplayValue(trigger));
		indicator.setRvi(getLastDisplayValue(rVI));
		indicator.setValue1(getLastDisplayValue(value1));
		indicator.setValue2(getLastDisplayValue(value2));
		indicator.setValue3(getLastDisplayValue(value3));
		return indicator;
	}


	/**
	 * Only index 0 is used and it sets length; any other index is ignored, and a value that is not
	 * an Integer throws ClassCastException.
	 */
	public void setInputParameter(int index, Object value) {
		switch(index) {
			case 0:	length = (Integer) value; break;
		}
	}
}
