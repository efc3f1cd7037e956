/*
 * Computes a cycle series from the bars' median price and passes it through a Fisher transform,
 * keeping five buffers of which the first two are drawn as lines. init copies length into
 * drawBegin and registers the buffers in a fixed order. start then walks bars from the oldest one
 * that needs work toward index 0, so each bar can read the already computed values of older bars
 * at higher indexes. updateIndicatorValues copies the value getLastDisplayValue takes from each
 * buffer into a FisherCyberCycle.
 */
package com.quarivio.indicators.generated.custom;

import com.quarivio.indicators.generated.base.IndicatorGenerator;
import com.quarivio.indicators.mql.helper.MQLConversionFunctions;
import com.quarivio.indicators.mql.types.MQLArray1;

public class FisherCyberCycleGenerator extends IndicatorGenerator {
	MQLArray1<Double> FisherCC = new MQLArray1<Double>(Double.class);
	MQLArray1<Double> Trigger = new MQLArray1<Double>(Double.class);
	MQLArray1<Double> Smooth = new MQLArray1<Double>(Double.class);
	MQLArray1<Double> Cycle = new MQLArray1<Double>(Double.class);
	MQLArray1<Double> value1 = new MQLArray1<Double>(Double.class);
	// ---- indicator parameters
	double alpha = 0.07;
	int length = 8;

	/**
	 * buffers is the next index initBuffer hands out; drawBegin is where every buffer starts
	 * drawing and also bounds how far back start computes.
	 */
	int buffers = 0;
	int drawBegin = 8;

	public int init() {
		super.init();
		// Must come before the initBuffer calls, because each one passes the current drawBegin to
		// setIndexDrawBegin.
		drawBegin = length;

		// ---- indicators
		indicatorBuffers(5);
		initBuffer(FisherCC, "Fisher Cyber Cycle", DRAW_LINE);
		initBuffer(Trigger, "Trigger", DRAW_LINE);
		initBuffer(Smooth);
		initBuffer(Cycle);
		initBuffer(value1);

		indicatorShortName("Fisher Cyber Cycle [" + MQLConversionFunctions.doubleToString(alpha, 2) + ", "
				+ MQLConversionFunctions.integerToString(length) + "]");
		return (0);
	}

	public int start() {
		super.start();
		// With no more bars than drawBegin there is no full window to compute, so nothing is done.
		if (iBars(symbol, timeFrame) <= drawBegin)
			return (0);

		int i = 0;
		int ii = 0;
		int nLimit = 0;
		int counted_bars = indicatorCounted();
		if (counted_bars < 0)
			return (-1);
		// Stepping back one makes the last counted bar be computed again along with any new ones.
		if (counted_bars > 0)
			counted_bars--;

		// With 100 bars, drawBegin 8 and nothing counted, nLimit is min(99, 92) = 92; on a later
		// call with 99 counted bars, counted_bars drops to 98 and nLimit is min(1, 92) = 1, so
		// only bars 1 and 0 are redone.
		nLimit = Math.min(iBars(symbol, timeFrame) - counted_bars - 1, iBars(symbol, timeFrame) - (drawBegin));
		for (i = nLimit; i >= 0; i--) {
			Smooth.set(i, (P(i) + 2.0 * P(i + 1) + 2.0 * P(i + 2) + P(i + 3)) / 6.0);
			// Recursion on the second difference of Smooth; with alpha 0.07 the factors are 0.965²
			// = 0.931225, 2·0.93 = 1.86 and 0.93² = 0.8649, and it reads Cycle at i+1 and i+2,
			// which the loop filled first because it runs toward index 0.
			Cycle.set(i, (1 - 0.5 * alpha) * (1 - 0.5 * alpha)
					* (Smooth.access(i) - 2.0 * Smooth.access(i + 1) + Smooth.access(i + 2))
					+ 2.0 * (1 - alpha) * Cycle.access(i + 1) - (1 - alpha) * (1 - alpha) * Cycle.access(i + 2));

			// On a full pass these are the two oldest computed bars (with 100 bars and drawBegin
			// 8, i = 92 and 91); a plain second difference replaces the recursion there to seed
			// it, and their Fisher and Trigger are zeroed below.
			if (i > iBars(symbol, timeFrame) - (drawBegin) - 2) {
				Cycle.set(i, (P(i) - 2 * P(i + 1) + P(i + 2)) / 4);
			}

			double HH = Cycle.access(i);
			double LL = Cycle.access(i);
			// Highest and lowest Cycle over length bars, from i back to i+length-1.
			for (ii = 0; ii < length; ii++) {
				double Price2 = Cycle.access(i + ii);
				HH = Math.max(HH, Price2);
				LL = Math.min(LL, Price2);
			}

			value1.set(i, 0.0);
			// A flat window leaves value1 at 0 instead of dividing by zero.
			if (HH != LL)
				value1.set(i, (Cycle.access(i) - LL) / (HH - LL));

			FisherCC.set(i, (4.0 * value1.access(i) + 3.0 * value1.access(i + 1) + 2.0 * value1.access(i + 2)
					+ value1.access(i + 3)) / 10.0);
			// value1 lies in [0, 1], so its weighted average does too and 1.98·(x-0.5) stays
			// within ±0.99, keeping the log finite; with all four value1 at 1 the result is
			// 0.5·ln(1.99/0.01) ≈ 2.65.
			FisherCC.set(i, 0.5 * Math.log((1.0 + 1.98 * (FisherCC.access(i) - 0.5)) / (1.0 - 1.98 * (FisherCC.access(i) - 0.5))));

			// Trigger is the previous bar's Fisher value, one bar behind.
			Trigger.set(i, FisherCC.access(i + 1));

			if (i > iBars(symbol, timeFrame) - (drawBegin) - 2) {
				FisherCC.set(i, 0.0);
				Trigger.set(i, 0.0);
			}
		}
		return (0);
	}

	// Median price of the bar; indexes past the oldest bar use the oldest bar
	public double P(int index) {
		if (index >= iBars(symbol, timeFrame))
			return ((iHigh(symbol, timeFrame, iBars(symbol, timeFrame) - 1) + iLow(symbol, timeFrame, iBars(symbol, timeFrame) - 1)) / 2.0);
		else
			return ((iHigh(symbol, timeFrame, index) + iLow(symbol, timeFrame, index)) / 2.0);
	}

	public void initBuffer(MQLArray1<Double> array) {
		initBuffer(array, "");
	}

	public void initBuffer(MQLArray1<Double> array, String label) {
		initBuffer(array, label, DRAW_NONE);
	}

	public void initBuffer(MQLArray1<Double> array, String label, int type) {
		initBuffer(array, label, type, 0);
	}

	public void initBuffer(MQLArray1<Double> array, String label, int type, int arrow) {
		initBuffer(array, label, type, arrow, -1);
	}

	public void initBuffer(MQLArray1<Double> array, String label, int type, int arrow, int style) {
		initBuffer(array, label, type, arrow, style, -1);
	}

	public void initBuffer(MQLArray1<Double> array, String label, int type, int arrow, int style, int width) {
		initBuffer(array, label, type, arrow, style, width, -1);
	}

	/**
	 * Each call registers the array under the next buffer index, so the call order fixes the
	 * index. The shorter overloads default to DRAW_NONE, arrow 0, and style and width -1.
	 */
	public void initBuffer(MQLArray1<Double> array, String label, int type, int arrow, int style, int width, int clr) {
		setIndexBuffer(buffers, array);
		setIndexLabel(buffers, label);
		setIndexEmptyValue(buffers, Integer.MAX_VALUE);
		setIndexDrawBegin(buffers, drawBegin);
		setIndexShift(buffers, 0/* Shift */);
		setIndexStyle(buffers, type, style, width);
		setIndexArrow(buffers, arrow);
		buffers++;
	}

	public void setFisherCC(MQLArray1<Double> fisherCC) {
		this.FisherCC = fisherCC;
	}

	public MQLArray1<Double> getFisherCC() {
		return FisherCC;
	}

	public void setTrigger(MQLArray1<Double> trigger) {
		this.Trigger = trigger;
	}

	public MQLArray1<Double> getTrigger() {
		return Trigger;
	}

	public void setSmooth(MQLArray1<Double> smooth) {
		this.Smooth = smooth;
	}

	public MQLArray1<Double> getSmooth() {
		return Smooth;
	}

	public void setCycle(MQLArray1<Double> cycle) {
		this.Cycle = cycle;
	}

	public MQLArray1<Double> getCycle() {
		return Cycle;
	}

	public void setValue1(MQLArray1<Double> value1) {
		this.value1 = value1;
	}

	public MQLArray1<Double> getValue1() {
		return value1;
	}

	/**
	 * Fills the given object and returns that same object.
	 */
	public FisherCyberCycle updateIndicatorValues(FisherCyberCycle indicator) {
		indicator.setFisherCC(getLastDisplayValue(FisherCC));
		indicator.setTrigger(getLastDisplayValue(Trigger));
		indicator.setSmooth(getLastDisplayValue(Smooth));
		indicator.setCycle(getLastDisplayValue(Cycle));
		indicator.setValue1(getLastDisplayValue(value1));
		return indicator;
	}

	@Override
	public void setInputParameter(int index, Object value) {
		switch (index) {
		case 0:
			alpha = (double) value;
			break;
		case 1:
			length = (int) value;
			break;
		}
	}

}
