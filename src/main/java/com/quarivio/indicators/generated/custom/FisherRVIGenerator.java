/*
 * Computes the RVI ratio of smoothed close-minus-open to smoothed high-minus-low over a window,
 * rescales it to its recent range and applies a Fisher transform, keeping the intermediate series
 * in seven buffers of which the first two are drawn. init copies length into drawBegin and
 * registers the buffers in order, which fixes their indexes. start fills bars from the oldest one
 * needing work toward index 0, so window sums and weighted averages can read older bars already
 * computed at higher indexes. updateIndicatorValues copies the value getLastDisplayValue takes
 * from each buffer into a FisherRVI.
 */
package com.quarivio.indicators.generated.custom;

import com.quarivio.indicators.generated.base.IndicatorGenerator;
import com.quarivio.indicators.mql.helper.MQLConversionFunctions;
import com.quarivio.indicators.mql.types.MQLArray1;

public class FisherRVIGenerator extends IndicatorGenerator {
	MQLArray1<Double> FisherRVI = new MQLArray1<Double>(Double.class);
	MQLArray1<Double> Trigger = new MQLArray1<Double>(Double.class);
	MQLArray1<Double> RVI = new MQLArray1<Double>(Double.class);
	/**
	 * value1 and value2 hold the smoothed close-open and high-low, value3 the rescaled RVI and
	 * value4 its weighted average.
	 */
	MQLArray1<Double> value1 = new MQLArray1<Double>(Double.class);
	MQLArray1<Double> value2 = new MQLArray1<Double>(Double.class);
	MQLArray1<Double> value3 = new MQLArray1<Double>(Double.class);
	MQLArray1<Double> value4 = new MQLArray1<Double>(Double.class);
	// ---- indicator parameters
	int length = 8;

	/**
	 * buffers is the next index initBuffer hands out; drawBegin bounds how far back start
	 * computes.
	 */
	int buffers = 0;
	int drawBegin = 8;

	public int init() {
		super.init();
		// Must precede the initBuffer calls, which pass drawBegin to setIndexDrawBegin.
		drawBegin = length;

		// ---- indicators
		indicatorBuffers(7);
		initBuffer(FisherRVI, "Fisher RVI", DRAW_LINE);
		initBuffer(Trigger, "Trigger", DRAW_LINE);
		initBuffer(RVI);
		initBuffer(value1);
		initBuffer(value2);
		initBuffer(value3);
		initBuffer(value4);

		indicatorShortName("Fisher RVI [" + MQLConversionFunctions.integerToString(length) + "]");
		return (0);
	}

	public int start() {
		super.start();
		if (iBars(symbol, timeFrame) <= drawBegin)
			return (0);

		int i = 0;
		int ii = 0;
		int nLimit = 0;
		int counted_bars = indicatorCounted();
		if (counted_bars < 0)
			return (-1);
		if (counted_bars > 0)
			counted_bars--;

		// With 100 bars, length 8 and nothing counted, nLimit is min(99, 92) = 92; once 99 bars
		// are counted it is min(1, 92) = 1.
		nLimit = Math.min(iBars(symbol, timeFrame) - counted_bars - 1, iBars(symbol, timeFrame) - (drawBegin));
		for (i = nLimit; i >= 0; i--) {
			// Weights 1, 2, 2, 1 over bars i to i+3, divided by their sum 6; value2 does the same
			// for the bar range.
			value1.set(i,
					(iClose(symbol, timeFrame, i) - iOpen(symbol, timeFrame, i) + 2.0 * (iClose(symbol, timeFrame, i + 1) - iOpen(symbol, timeFrame, i + 1)) + 2.
							* (iClose(symbol, timeFrame, i + 2) - iOpen(symbol, timeFrame, i + 2)) + (iClose(symbol, timeFrame, i + 3) - iOpen(symbol, timeFrame, i + 3))) / 6.0);

			value2.set(i, (iHigh(symbol, timeFrame, i) - iLow(symbol, timeFrame, i) + 2.0 * (iHigh(symbol, timeFrame, i + 1) - iLow(symbol, timeFrame, i + 1)) + 2.0
					* (iHigh(symbol, timeFrame, i + 2) - iLow(symbol, timeFrame, i + 2)) + (iHigh(symbol, timeFrame, i + 3) - iLow(symbol, timeFrame, i + 3))) / 6.0);

			double num = 0.0;
			double denom = 0.0;
			// With length 8 this sums value1 and value2 from i to i+7, bars filled by earlier
			// iterations or earlier calls.
			for (ii = 0; ii < length; ii++) {
				num += value1.access(i + ii);
				denom += value2.access(i + ii);
			}
			// A zero total range over the window gives RVI 0 rather than a division by zero.
			if (denom != 0.0) {
				RVI.set(i, num / denom);
			} else {
				RVI.set(i, 0.0);
			}

			double hh = RVI.access(i);
			double ll = RVI.access(i);
			for (ii = 0; ii < length; ii++) {
				double Price2 = RVI.access(i + ii);
				hh = Math.max(hh, Price2);
				ll = Math.min(ll, Price2);
			}

			value3.set(i, 0.0);
			// With hh 0.4, ll -0.2 and RVI 0.1, value3 is 0.3 / 0.6 = 0.5; equal hh and ll leave
			// it at 0.
			if (hh != ll)
				value3.set(i, (RVI.access(i) - ll) / (hh - ll));

			// Weights 4, 3, 2, 1 with sum 10 keep value4 within [0, 1] when value3 is.
			value4.set(i, (4.0 * value3.access(i) + 3.0 * value3.access(i + 1) + 2.0 * value3.access(i + 2)
					+ value3.access(i + 3)) / 10.0);
			// The 1.98 factor keeps the log argument between 0.01/1.99 and 1.99/0.01; value4 of
			// 0.5 gives 0.5·ln(1) = 0.
			FisherRVI.set(i, 0.5 * Math.log((1.0 + 1.98 * (value4.access(i) - 0.5)) / (1.0 - 1.98 * (value4.access(i) - 0.5))));

			// Trigger lags FisherRVI by one bar.
			Trigger.set(i, FisherRVI.access(i + 1));
		}
		return (0);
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
	 * Registers the array at the next index with Integer.MAX_VALUE as its empty value and the
	 * current drawBegin, then advances buffers; the shorter overloads fill in DRAW_NONE, arrow 0
	 * and -1 for style and width.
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

	public void setFisherRVI(MQLArray1<Double> fisherRVI) {
		this.FisherRVI = fisherRVI;
	}

	public MQLArray1<Double> getFisherRVI() {
		return FisherRVI;
	}

	public void setTrigger(MQLArray1<Double> trigger) {
		this.Trigger = trigger;
	}

	public MQLArray1<Double> getTrigger() {
		return Trigger;
	}

	public void setRVI(MQLArray1<Double> rVI) {
		this.RVI = rVI;
	}

	public MQLArray1<Double> getRVI() {
		return RVI;
	}

	public void setValue1(MQLArray1<Double> value1) {
		this.value1 = value1;
	}

	public MQLArray1<Double> getValue1() {
		return value1;
	}

	public void setValue2(MQLArray1<Double> value2) {
		this.value2 = value2;
	}

	public MQLArray1<Double> getValue2() {
		return value2;
	}

	public void setValue3(MQLArray1<Double> value3) {
		this.value3 = value3;
	}

	public MQLArray1<Double> getValue3() {
		return value3;
	}

	public void setValue4(MQLArray1<Double> value4) {
		this.value4 = value4;
	}

	public MQLArray1<Double> getValue4() {
		return value4;
	}

	/**
	 * Fills the given object and returns that same object.
	 */
	public FisherRVI updateIndicatorValues(FisherRVI indicator) {
		indicator.setFisherRVI(getLastDisplayValue(FisherRVI));
		indicator.setTrigger(getLastDisplayValue(Trigger));
		indicator.setRvi(getLastDisplayValue(RVI));
		indicator.setValue1(getLastDisplayValue(value1));
		indicator.setValue2(getLastDisplayValue(value2));
		indicator.setValue3(getLastDisplayValue(value3));
		indicator.setValue4(getLastDisplayValue(value4));
		return indicator;
	}

	@Override
	public void setInputParameter(int index, Object value) {
		switch (index) {
		case 0:
			length = (int) value;
			break;
		}
	}

}
