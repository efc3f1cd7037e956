/*
 * Computes a Cyber Cycle series and its one-bar-delayed trigger from the median price of each bar
 * of the configured symbol and time frame. init registers three buffers in a fixed order. start
 * fills them from the oldest uncomputed bar toward bar 0, so each recursive step can read values
 * at s+1 and s+2 that are already written. P supplies the prices, and updateIndicatorValues copies
 * the last display value of each buffer into a CyberCycle result.
 */
package com.quarivio.indicators.generated.custom;

import com.quarivio.indicators.generated.base.IndicatorGenerator;
import com.quarivio.indicators.mql.helper.MQLConversionFunctions;
import com.quarivio.indicators.mql.types.MQLArray1;

public class CyberCycleGenerator extends IndicatorGenerator {

MQLArray1<Double> cycle = new MQLArray1<Double>(Double.class);
MQLArray1<Double> trigger = new MQLArray1<Double>(Double.class);
MQLArray1<Double> smooth = new MQLArray1<Double>(Double.class);
/**
 * Filter coefficient; setInputParameter index 0 replaces it, and init shows it with two decimals
 * in the short name.
 */
double alpha = 0.07;
int buffers = 0;
/**
 * Bars held back at the oldest end; start returns 0 until there are more bars than this.
 */
int drawBegin = 8;
@Override
public int init() {
	super.init();
	//---- indicators
	indicatorBuffers(3);
	initBuffer(cycle, "Cycle", DRAW_LINE);
	initBuffer(trigger, "Trigger", DRAW_LINE);
	initBuffer(smooth);
	indicatorShortName("Cyber Cycle [" + MQLConversionFunctions.doubleToString(alpha, 2) + "]");
	return 0;
}
@Override
public int start() {
	super.start();
	if (iBars(symbol, timeFrame) <= drawBegin)
		return 0;
	int counted_bars = indicatorCounted();
	if (counted_bars < 0)
		return -1;
	if (counted_bars > 0)
		counted_bars--;
	int s = 0;
	// First run with 100 bars: counted 0 gives min(99, 92) = 92. A later run with counted 100
	// steps back to 99 and gives min(0, 92) = 0, so only the newest bar is recomputed.
	int limit = Math.min(iBars(symbol, timeFrame) - counted_bars - 1, iBars(symbol, timeFrame) - drawBegin);
	//---- Cyber Cycle indicator calculation loop
	for (s = limit; s >= 0; s--) {
		smooth.set(s, (P(s) + 2.0 * P(s + 1) + 2.0 * P(s + 2) + P(s + 3)) / 6.0);
		// Second-order recursion on smooth; with alpha 0.07 the weights are 0.965 squared ≈
		// 0.9312, 2 × 0.93 = 1.86 and 0.93 squared = 0.8649.
		cycle.set(s, (1.0 - 0.5 * alpha) * (1.0 - 0.5 * alpha) * (smooth.access(s) - 2.0 * smooth.access((s + 1))
				+ smooth.access((s + 2))) + 2.0 * (1.0 - alpha) * cycle.access((s + 1)) - (1.0 - alpha) * (1.0 - alpha)
				* cycle.access((s + 2)));
		// With 100 bars and drawBegin 8 this holds for s from 89 to 92, so the four oldest
		// computed bars get a plain second difference of price, which seeds the recursion.
		if (s > iBars(symbol, timeFrame) - drawBegin - 4)
			cycle.set(s, (P(s) - 2.0 * P(s + 1) + P(s + 2)) / 4.0);
		trigger.set(s, cycle.access(s + 1));
	}
	return 0;
}
public double P(int index) {
	if (index >= iBars(symbol, timeFrame))
		return ((iHigh(symbol, timeFrame, iBars(symbol, timeFrame) - 1) + iLow(symbol, timeFrame, iBars(symbol, timeFrame) - 1)) / 2.0);
	else
		return ((iHigh(symbol, timeFrame, index) + iLow(symbol, timeFrame, index)) / 2.0);
}
public void initBuffer(MQLArray1<Double> array){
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
public void initBuffer(MQLArray1<Double> array, String label, int type, int arrow, int style, int width, int clr) {
	setIndexBuffer(buffers, array);
	setIndexLabel(buffers, (label));
	setIndexEmptyValue(buffers, 0x7FFFFFFF);
	setIndexDrawBegin(buffers, drawBegin);
	setIndexShift(buffers, 0);
	setIndexStyle(buffers, type, style, width);
	setIndexArrow(buffers, arrow);
	buffers++;
}

public void setCycle(
		MQLArray1<Double> cycle) {
		this.cycle = cycle;
}
public MQLArray1<Double> getCycle() {
	return cycle;
}

public void setTrigger(
		MQLArray1<Double> trigger) {
		this.trigger = trigger;
}
public MQLArray1<Double> getTrigger() {
	return trigger;
}

public void setSmooth(
		MQLArray1<Double> smooth) {
		this.smooth = smooth;
}
public MQLArray1<Double> getSmooth() {
	return smooth;
}

public CyberCycle updateIndicatorValues(CyberCycle indicator){
	indicator.setCycle(getLastDisplayValue(cycle));
	indicator.setTrigger(getLastDisplayValue(trigger));
	indicator.setSmooth(getLastDisplayValue(smooth));
	return indicator;
}
@Override
public void setInputParameter(int index, Object value) {
	switch(index){
	case 0:
		alpha = (double) value;
		break;
	}
}

}
