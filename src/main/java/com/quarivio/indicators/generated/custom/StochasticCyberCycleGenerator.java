/*
 * Computes a stochastic cyber-cycle oscillator from median prices. For each bar, start smooths
 * price with 1-2-2-1 weights and passes the result through a two-pole recursive filter tuned by
 * alpha into cycle. It normalizes cycle against its length-bar high and low into value1, weights
 * that 4-3-2-1 and maps it to -1..1 as stocCC, then builds trigger from the previous bar's stocCC.
 * init must run first so that the five buffers exist.
 */
package com.quarivio.indicators.generated.custom;

import com.quarivio.indicators.generated.base.IndicatorGenerator;
import com.quarivio.indicators.mql.helper.MQLConversionFunctions;
import com.quarivio.indicators.mql.types.MQLArray1;

public class StochasticCyberCycleGenerator extends IndicatorGenerator {
	MQLArray1<Double> stocCC = new MQLArray1<>(Double.class);
	MQLArray1<Double> trigger = new MQLArray1<>(Double.class);
	MQLArray1<Double> smooth = new MQLArray1<>(Double.class);
	MQLArray1<Double> cycle = new MQLArray1<>(Double.class);
	MQLArray1<Double> value1 = new MQLArray1<>(Double.class);

	double alpha = 0.07;
	int length = 8;
	int buffers;
	int drawBegin = 8;

	public StochasticCyberCycleGenerator() {
		super();
		buffers = 0;
	}

	public int init() {
		super.init();
		// This is set before the initBuffer calls because each one passes the current drawBegin to
		// setIndexDrawBegin.
		drawBegin = length;
		indicatorBuffers(5);
		initBuffer(stocCC, "Stochastic Cyber Cycle", DRAW_LINE);
		initBuffer(trigger, "Trigger", DRAW_LINE);
		initBuffer(smooth);
		initBuffer(cycle);
		initBuffer(value1);
		indicatorShortName("Stochastic Cyber Cycle ["
				+ MQLConversionFunctions.doubleToString(alpha, 2) + ", "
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
		if (countedBars > 0)
			countedBars--;

		int i =0;
		int limit = Math.min(iBars(symbol, timeFrame) - countedBars - 1,
				iBars(symbol, timeFrame) - drawBegin);
		// The loop descends, so smooth, cycle, value1 and stocCC at higher indexes are set before
		// bar i reads them.
		for (i = limit; i >= 0; i--) {
			// The weights 1,2,2,1 sum to 6, so a constant price passes through unchanged.
			smooth.set(i, (P(i) + 2 * P(i + 1) + 2 * P(i + 2) + P(i + 3)) / 6.0);
			// The first term is the second difference of smooth scaled by (1-alpha/2) squared; the
			// others feed back cycle at i+1 and i+2, with alpha 0.07 giving factors 1.86 and
			// 0.8649.
			cycle.set(
					i,
					(1 - 0.5 * alpha) * (1 - 0.5 * alpha)
							* (smooth.access(i) - 2 * smooth.access(i + 1) + smooth.access(i + 2)) + 2
							* (1 - alpha) * cycle.access(i + 1) - (1 - alpha)
							* (1 - alpha) * cycle.access(i + 2));

			// These bars seed the recursion with a plain price second difference divided by 4;
			// with 100 bars and length 8, limit is 92 and bars 85 to 92 take this branch.
			if (i > iBars(symbol, timeFrame) - drawBegin - 8)
				cycle.set(i, (P(i) - 2 * P(i + 1) + P(i + 2)) / 4.0);

			double hh = cycle.access(i);
			double ll = cycle.access(i);
			// The scan covers cycle from i to i+length-1; k = 0 repeats the starting value.
			for (int k = 0; k < length; k++) {
				double tmp = cycle.access(i + k);
				hh = Math.max(hh, tmp);
				ll = Math.min(ll, tmp);
			}

			// A flat window leaves value1 at 0 and avoids dividing by zero.
			value1.set(i, 0.0);
			if (hh != ll)
				value1.set(i,
						(cycle.access(i) - ll) / (hh - ll));

			stocCC.set(
					i,
					(4 * value1.access(i) + 3
							* value1.access(i + 1) + 2
							* value1.access(i + 2) + value1.access(i + 3)) / 10.0);
			// The 4-3-2-1 average stays in 0..1 and is mapped to -1..1: all ones give 1, all zeros
			// give -1.
			stocCC.set(i, 2 * (stocCC.access(i) - 0.5));

			// Reads stocCC at i+1, set earlier in this loop or on a prior call.
			trigger.set(i, 0.96 * (stocCC.access(i + 1) + 0.02));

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
		// buffers starts at 0 and rises by one per call, so the order of initBuffer calls in init
		// fixes each buffer's index.
		setIndexBuffer(buffers, array);
		setIndexLabel(buffers, label);
		setIndexEmptyValue(buffers, Integer.MAX_VALUE);
		setIndexDrawBegin(buffers, drawBegin);
		setIndexShift(buffers, 0);
		setIndexStyle(buffers, drawType, drawStyle, lineWidth);
		setIndexArrow(buffers, arrowCode);
		
		buffers++;
	}
	
	public void setStocCC(MQLArray1<Double> stocCC) {
		this.stocCC = stocCC;
	}

	public MQLArray1<Double> getStocCC() {
		return stocCC;
	}

	public void setTrigger(MQLArray1<Double> trigger) {
		this.trigger = trigger;
	}

	public MQLArray1<Double> getTrigger() {
		return trigger;
	}

	public void setSmooth(MQLArray1<Double> smooth) {
		this.smooth = smooth;
	}

	public MQLArray1<Double> getSmooth() {
		return smooth;
	}

	public void setCycle(MQLArray1<Double> cycle) {
		this.cycle = cycle;
	}

	public MQLArray1<Double> getCycle() {
		return cycle;
	}

	public void setValue1(MQLArray1<Double> value1) {
		this.value1 = value1;
	}

	public MQLArray1<Double> getValue1() {
		return value1;
	}

	public StochasticCyberCycle updateIndicatorValues(
			StochasticCyberCycle indicator) {
		indicator.setStocCC(getLastDisplayValue(stocCC));
		indicator.setTrigger(getLastDisplayValue(trigger));
		indicator.setSmooth(getLastDisplayValue(smooth));
		indicator.setCycle(getLastDisplayValue(cycle));
		indicator.setValue1(getLastDisplayValue(value1));
		return indicator;
	}

	@Override
	public void setInputParameter(int index, Object value) {
		// alpha is read on every start call, so a change applies on the next pass; length also
		// sets drawBegin in init, so set it before init. A value of the wrong boxed type throws
		// ClassCastException.
		switch (index) {
		case 0:
			alpha = (Double)value;
			break;
		case 1:
			length = (Integer)value;
			break;
		}

	}

}
