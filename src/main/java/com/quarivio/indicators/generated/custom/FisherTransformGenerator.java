/*
 * Rescales the median price to its high-low range over length bars, smooths that position
 * recursively and applies a Fisher transform, producing a Fisher line and a Trigger line one bar
 * behind. init clamps length to at least 3, sets drawBegin and registers three buffers in order.
 * start fills bars from the oldest one needing work toward index 0, so the recursions can read
 * older values at i+1. updateIndicatorValues copies the value getLastDisplayValue takes from each
 * buffer into a FisherTransform.
 */
package com.quarivio.indicators.generated.custom;

import com.quarivio.indicators.generated.base.IndicatorGenerator;
import com.quarivio.indicators.mql.helper.MQLConversionFunctions;
import com.quarivio.indicators.mql.types.MQLArray1;

public class FisherTransformGenerator extends IndicatorGenerator {
	MQLArray1<Double> Fisher = new MQLArray1<Double>(Double.class);
	MQLArray1<Double> Trigger = new MQLArray1<Double>(Double.class);
	MQLArray1<Double> value1 = new MQLArray1<Double>(Double.class);
	// ---- indicator parameters
	int length = 10;

	int buffers = 0;
	/**
	 * Starts at 8; init raises it to length when length is larger.
	 */
	int drawBegin = 8;

	public int init() {
		super.init();
		// With length 10 drawBegin becomes max(10, 8) = 10; with length 2, length becomes 3 and
		// drawBegin stays 8.
		if (length < 3)
			length = 3;
		drawBegin = Math.max(length, drawBegin);

		// ---- indicators
		indicatorBuffers(3);
		initBuffer(Fisher, "Fisher", DRAW_LINE);
		initBuffer(Trigger, "Trigger", DRAW_LINE);
		initBuffer(value1);

		indicatorShortName("Fisher Tranform [" + MQLConversionFunctions.integerToString(length) + "]");
		return (0);
	}

	public int start() {
		super.start();
		if (iBars(symbol, timeFrame) <= length)
			return (0);

		int i = 0;
		int ii = 0;
		int nLimit = 0;
		int counted_bars = indicatorCounted();
		if (counted_bars < 0)
			return (-1);
		if (counted_bars > 0)
			counted_bars--;
		double Price;

		// With 100 bars, length 10 and nothing counted, nLimit is min(99, 90) = 90; fewer bars
		// than drawBegin make it negative, so the loop does not run.
		nLimit = Math.min(iBars(symbol, timeFrame) - counted_bars - 1, iBars(symbol, timeFrame) - (drawBegin));
		for (i = nLimit; i >= 0; i--) {
			double MaxH = 0;
			double MinL = 0;
			Price = P(i);
			MaxH = Price;
			MinL = Price;
			// Median-price high and low over bars i to i+length-1; P substitutes the oldest bar
			// for indexes beyond it.
			for (ii = 0; ii < length; ii++) {
				Price = P(i + ii);
				if (Price > MaxH)
					MaxH = Price;
				if (Price < MinL)
					MinL = Price;
			}

			// The position within the range is shifted to [-0.5, 0.5] and half of the previous
			// value is added. A flat window, where MaxH equals MinL, adds no position, so only half
			// of the previous value remains.
			value1.set(i, 1.0 * (MaxH != MinL ? (P(i) - MinL) / (MaxH - MinL) - 0.5 : 0.0) + 0.5 * value1.access(i + 1));

			// Clamping to ±0.9999 keeps both 1+value1 and 1-value1 positive, so the log below is
			// finite.
			if (value1.access(i) > 0.9999)
				value1.set(i, 0.9999);
			if (value1.access(i) < -0.9999)
				value1.set(i, -0.9999);

			// At the clamp, 0.25·ln(1.9999/0.0001) ≈ 2.48 before half of the previous Fisher is
			// added.
			Fisher.set(i, 0.25 * Math.log((1.0 + value1.access(i)) / (1.0 - value1.access(i))) + 0.5 * Fisher.access(i + 1));
			Trigger.set(i, Fisher.access(i + 1));

			// With 100 bars and drawBegin 10 this zeroes bars 90 and 89 (i > 88), the first two a
			// full pass computes.
			if (i > iBars(symbol, timeFrame) - (drawBegin) - 2) {
				Fisher.set(i, 0.0);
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
	 * Registers the array at the next index with Integer.MAX_VALUE as empty value and the current
	 * drawBegin, then advances buffers; the shorter overloads default to DRAW_NONE, arrow 0 and -1
	 * for style and width.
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

	public void setFisher(MQLArray1<Double> fisher) {
		this.Fisher = fisher;
	}

	public MQLArray1<Double> getFisher() {
		return Fisher;
	}

	public void setTrigger(MQLArray1<Double> trigger) {
		this.Trigger = trigger;
	}

	public MQLArray1<Double> getTrigger() {
		return Trigger;
	}

	public void setValue1(MQLArray1<Double> value1) {
		this.value1 = value1;
	}

	public MQLArray1<Double> getValue1() {
		return value1;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public int getLength() {
		return length;
	}

	/**
	 * Fills the given object and returns that same object.
	 */
	public FisherTransform updateIndicatorValues(FisherTransform indicator) {
		indicator.setFisher(getLastDisplayValue(Fisher));
		indicator.setTrigger(getLastDisplayValue(Trigger));
		indicator.setValue1(getLastDisplayValue(value1));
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
