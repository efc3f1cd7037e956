/*
 * Computes a stochastic center-of-gravity oscillator on median prices. For each bar, start forms
 * cG from a length-bar weighted window and rescales it to 0..1 into value1, against the high and
 * low of the last length cG values. It smooths value1 with 4-3-2-1 weights and maps the result to
 * -1..1 as stocCG, then derives trigger from the previous bar's stocCG. init must run first to
 * register the four buffers.
 */
package com.quarivio.indicators.generated.custom;

import com.quarivio.indicators.generated.base.IndicatorGenerator;
import com.quarivio.indicators.mql.helper.MQLConversionFunctions;
import com.quarivio.indicators.mql.types.MQLArray1;

public class StochasticCGGenerator extends IndicatorGenerator {
	MQLArray1<Double> stocCG = new MQLArray1<>(Double.class);
	MQLArray1<Double> trigger = new MQLArray1<>(Double.class);
	MQLArray1<Double> cG = new MQLArray1<>(Double.class);
	MQLArray1<Double> value1 = new MQLArray1<>(Double.class);

	int length = 8;
	int buffers;
	int drawBegin = 8;

	public StochasticCGGenerator() {
		super();
		buffers = 0;
	}

	public int init() {
		super.init();
		// This is set before the initBuffer calls because each one passes the current drawBegin to
		// setIndexDrawBegin.
		drawBegin = length;
		indicatorBuffers(4);
		initBuffer(stocCG, "Stochastic CG", DRAW_LINE);
		initBuffer(trigger, "Trigger", DRAW_LINE);
		// cG and value1 are DRAW_NONE working buffers, which start reads back at later indexes.
		initBuffer(cG);
		initBuffer(value1);
		indicatorShortName("Stochastic CG ["
				+ MQLConversionFunctions.integerToString(length) + "]");
		return (0);
	}

	public int start() {
		super.start();
		if (iBars(symbol, timeFrame) <= drawBegin)
			return (0);

		int countedBars = indicatorCounted();
		if (countedBars < 0)
			return (-1);
		// Stepping back one bar makes the newest bar counted last time get computed again.
		if (countedBars > 0)
			countedBars--;

		int i =0;
		// With 100 bars, length 8 and none counted, limit is min(99, 92) = 92, so the oldest
		// indexes 93 to 99 are never written.
		int limit = Math.min(iBars(symbol, timeFrame) - countedBars - 1,
				iBars(symbol, timeFrame) - drawBegin);
		// The loop descends, so cG, value1 and stocCG at higher indexes are already set when bar i
		// reads them.
		for (i = limit; i >= 0; i--) {
			double num = 0;
			double denom = 0;
			for (int wcg = 0; wcg < length; wcg++) {
				num += (1 + wcg) * P(i + wcg);
				denom += P(i + wcg);
			}
			// With constant prices, num/denom equals (length+1)/2, so cG is 0; a zero denom, as
			// with all-zero prices, stores 0 instead of dividing.
			if (denom != 0)
				cG.set(i, -num / denom + (length + 1) / 2.0);
			else
				cG.set(i, 0.0);

			// Starting hh and ll at cG(i) matches k = 0 of the scan over i to i+length-1.
			double hh = cG.access(i);
			double ll = cG.access(i);
			for (int k = 0; k < length; k++) {
				double tmp = cG.access(i + k);
				hh = Math.max(hh, tmp);
				ll = Math.min(ll, tmp);
			}

			// A flat window leaves value1 at 0 and avoids dividing by zero; otherwise it lies in
			// 0..1.
			value1.set(i, 0.0);
			if (hh != ll)
				value1.set(i,
						(cG.access(i) - ll) / (hh - ll));

			stocCG.set(
					i,
					(4 * value1.access(i) + 3
							* value1.access(i + 1) + 2
							* value1.access(i + 2) + value1.access(i + 3)) / 10.0);
			// The weights 4,3,2,1 sum to 10, keeping the average in 0..1, and 2*(x-0.5) maps it to
			// -1..1: all ones give 1, all zeros give -1.
			stocCG.set(i, 2 * (stocCG.access(i) - 0.5));

			// Reads stocCG at i+1, set earlier in this loop or on a prior call.
			trigger.set(i, 0.96 * (stocCG.access(i + 1) + 0.02));

		}

		return (0);
	}

	public double P(int i) {
		if (i >= iBars(symbol, timeFrame))
			return ((iHigh(symbol, timeFrame,
					iBars(symbol, timeFrame) - 1) + iLow(symbol,
					timeFrame, iBars(symbol, timeFrame) - 1)) / 2);
		return ((iHigh(symbol, timeFrame, i) + iLow(symbol, timeFrame, i)) / 2);
	}

	public void initBuffer(MQLArray1<Double> array) {
		initBuffer(array, "");
		
	}
	
	public void initBuffer(MQLArray1<Double> array, String label) {
		initBuffer(array, label, DRAW_NONE);
		
	}
	
	public void initBuffer(MQLArray1<Double> array, String label, int drawType){
		initBuffer(array, label, drawType, 0);
	}
	
	public void initBuffer(MQLArray1<Double> array, String label, int drawType,	int arrowCode){
		initBuffer(array, label, drawType, arrowCode, -1);
	}
	
	public void initBuffer(MQLArray1<Double> array, String label, int drawType,	int arrowCode, int drawStyle){
		initBuffer(array, label, drawType, arrowCode, drawStyle, -1);
	}
	
	public void initBuffer(MQLArray1<Double> array, String label, int drawType,	int arrowCode, int drawStyle, int lineWidth){
		initBuffer(array, label, drawType, arrowCode, drawStyle, lineWidth, -1);
	}
	
	public void initBuffer(MQLArray1<Double> array, String label, int drawType,	int arrowCode, int drawStyle, int lineWidth, int clr){
		setIndexBuffer(buffers, array);
		setIndexLabel(buffers, label);
		setIndexEmptyValue(buffers, Integer.MAX_VALUE);
		setIndexDrawBegin(buffers, drawBegin);
		setIndexShift(buffers, 0);
		setIndexStyle(buffers, drawType, drawStyle, lineWidth);
		setIndexArrow(buffers, arrowCode);
		
		buffers++;
	}
	
	public void setStocCG(MQLArray1<Double> stocCG) {
		this.stocCG = stocCG;
	}

	public MQLArray1<Double> getStocCG() {
		return stocCG;
	}

	public void setTrigger(MQLArray1<Double> trigger) {
		this.trigger = trigger;
	}

	public MQLArray1<Double> getTrigger() {
		return trigger;
	}

	public void setCG(MQLArray1<Double> cG) {
		this.cG = cG;
	}

	public MQLArray1<Double> getCG() {
		return cG;
	}

	public void setValue1(MQLArray1<Double> value1) {
		this.value1 = value1;
	}

	public MQLArray1<Double> getValue1() {
		return value1;
	}

	public StochasticCG updateIndicatorValues(StochasticCG indicator) {
		indicator.setStocCG(getLastDisplayValue(stocCG));
		indicator.setTrigger(getLastDisplayValue(trigger));
		indicator.setCg(getLastDisplayValue(cG));
		indicator.setValue1(getLastDisplayValue(value1));
		return indicator;
	}

	@Override
	public void setInputParameter(int index, Object value) {
		// Only index 0, length, is handled. length sets drawBegin only in init, so set it before
		// init.
		switch (index) {
		case 0:
			length = (Integer)value;
			break;
		}
		
	}

}
