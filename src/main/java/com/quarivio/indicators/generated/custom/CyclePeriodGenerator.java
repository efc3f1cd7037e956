/*
 * Estimates a dominant cycle period from bar median prices by extending the Cyber Cycle filter.
 * smooth and cycle are built as in the plain cycle indicator; q1, i1 and a clamped phase step per
 * bar then feed a five-bar median, which becomes an instantaneous period and finally the smoothed
 * cPeriod, the only drawn buffer. start walks bars from older to newer, so every reference to s+1
 * or older already holds a value. updateIndicatorValues copies the latest value of each of the
 * seven buffers into a CyclePeriod.
 */
package com.quarivio.indicators.generated.custom;

import com.quarivio.indicators.generated.base.IndicatorGenerator;
import com.quarivio.indicators.mql.functions.ArrayFunctions;
import com.quarivio.indicators.mql.helper.MQLConversionFunctions;
import com.quarivio.indicators.mql.types.MQLArray1;

public class CyclePeriodGenerator extends IndicatorGenerator {

MQLArray1<Double> deltaPhase = new MQLArray1<Double>(Double.class);
MQLArray1<Double> cPeriod = new MQLArray1<Double>(Double.class);
MQLArray1<Double> smooth = new MQLArray1<Double>(Double.class);
MQLArray1<Double> cycle = new MQLArray1<Double>(Double.class);
MQLArray1<Double> q1 = new MQLArray1<Double>(Double.class);
MQLArray1<Double> i1 = new MQLArray1<Double>(Double.class);
MQLArray1<Double> instPeriod = new MQLArray1<Double>(Double.class);
double alpha = 0.07;
int buffers = 0;
int drawBegin = 8;
/**
 * Count of deltaPhase values, starting at the current bar, whose median drives the period.
 */
int median = 5;
@Override
public int init() {
	super.init();
	//---- indicators
	indicatorBuffers(7);
	initBuffer(cPeriod, "Cycle Period", DRAW_LINE);
	initBuffer(smooth);
	initBuffer(cycle);
	initBuffer(q1);
	initBuffer(i1);
	initBuffer(deltaPhase);
	initBuffer(instPeriod);
	indicatorShortName("Cycle Period [" + MQLConversionFunctions.doubleToString(alpha, 2) + "]");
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
	// The first run covers all bars except the drawBegin oldest ones. Once indicatorCounted
	// reports history, only the newest bar is covered.
	int limit = Math.min(iBars(symbol, timeFrame) - counted_bars - 1, iBars(symbol, timeFrame) - drawBegin);
	//---- CyclePeriod indicator calculation loop
	for (s = limit; s >= 0; s--) {
		smooth.set(s, (P(s) + 2.0 * P(s + 1) + 2.0 * P(s + 2) + P(s + 3)) / 6.0);
		cycle.set(s, (1.0 - 0.5 * alpha) * (1.0 - 0.5 * alpha) * (smooth.access(s) - 2.0 * smooth.access((s + 1))
				+ smooth.access((s + 2))) + 2.0 * (1.0 - alpha) * cycle.access((s + 1)) - (1.0 - alpha) * (1.0 - alpha)
				* cycle.access((s + 2)));
		if (s > iBars(symbol, timeFrame) - drawBegin - 4)
			cycle.set(s, (P(s) - 2.0 * P(s + 1) + P(s + 2)) / 4.0);
		// Reads instPeriod from the previous bar, so this line depends on the loop running from
		// higher s to lower s.
		q1.set(s, (0.0962 * cycle.access(s) + 0.5769 * cycle.access((s + 2)) - 0.5769 * cycle.access((s + 4)) - 0.0962
				* cycle.access((s + 6))) * (0.5 + 0.08 * instPeriod.access((s + 1))));
		i1.set(s, cycle.access(s + 3));
		//---- InstPeriod
		if (q1.access(s) != 0 && q1.access((s + 1)) != 0)
			deltaPhase.set(s, ((i1.access(s) / q1.access(s) - i1.access((s + 1))
					/ q1.access((s + 1))) / (1.0 + i1.access(s) * i1.access((s + 1))
							/ (q1.access(s) * q1.access((s + 1))))));
		// Clamps the phase step to 0.1 through 1.1, which keeps DC between about 6.21 and 63.33
		// when the median lies in that range.
		deltaPhase.set(s, Math.max(0.1, deltaPhase.access(s)));
		deltaPhase.set(s, Math.min(1.1, deltaPhase.access(s)));
		double MedianDelta = 0.0;
		double DC = 0.0;
		double InstIPeriod = 0.0;
		MQLArray1<Double> tmpSort = new MQLArray1<Double>(Double.class);
		ArrayFunctions.arrayResize(tmpSort, median);
		// Copies deltaPhase at s through s + median - 1 into a fresh array, so sorting leaves the
		// buffer untouched.
		ArrayFunctions.arrayCopy(tmpSort, deltaPhase, 0, s, median);
		ArrayFunctions.arraySort(tmpSort);
		// With the default median of 5, the odd branch takes sorted index 2, the middle value.
		if (median % 2 == 0)
			MedianDelta = (tmpSort.access(median / 2) + tmpSort.access((median / 2 + 1))) / 2.0;
		else
			MedianDelta = (tmpSort.access(median / 2));
		// 6.28318 is about 2π; a median of 0.5 gives 12.57 + 0.5 ≈ 13.07 bars.
		if (MedianDelta == 0.0)
			DC = 15.0;
		else
			DC = 6.28318 / MedianDelta + 0.5;
		// Blends a third of the new DC with two thirds of the previous period; DC 13.07 and a
		// prior 15 give 4.31 + 10.05 = 14.36.
		InstIPeriod = 0.33 * DC + 0.67 * instPeriod.access((s + 1));
		instPeriod.set(s, InstIPeriod);
		cPeriod.set(s, 0.15 * instPeriod.access(s) + 0.85 * cPeriod.access((s + 1)));
	}
	return 0;
}
public double P(int index) {
	if (index >= iBars(symbol, timeFrame))
		return((iHigh(symbol, timeFrame, iBars(symbol, timeFrame) - 1) + iLow(symbol, timeFrame, iBars(symbol, timeFrame) - 1)) / 2.0);
	else
		return((iHigh(symbol, timeFrame, index) + iLow(symbol, timeFrame, index)) / 2.0);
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
/**
 * Each call binds the array to the next buffer index, so the call order in init fixes the indices:
 * cPeriod is 0 and instPeriod is 6. The shorter overloads fill in an empty label, DRAW_NONE, arrow
 * 0, and -1 for style, width and clr.
 */
public void initBuffer(MQLArray1<Double> array, String label, int type, int arrow, int style, int width, int clr) {
	setIndexBuffer(buffers, array);
	setIndexLabel(buffers, (label));
	setIndexEmptyValue(buffers, 0.0);
	setIndexDrawBegin(buffers, drawBegin);
	setIndexShift(buffers, 0);
	setIndexStyle(buffers, type, style, width);
	setIndexArrow(buffers, arrow);
	buffers++;
}

public void setDeltaPhase(
		MQLArray1<Double> deltaPhase) {
		this.deltaPhase = deltaPhase;
}
public MQLArray1<Double> getDeltaPhase() {
	return deltaPhase;
}

public void setCPeriod(
		MQLArray1<Double> cPeriod) {
		this.cPeriod = cPeriod;
}
public MQLArray1<Double> getCPeriod() {
	return cPeriod;
}

public void setSmooth(
		MQLArray1<Double> smooth) {
		this.smooth = smooth;
}
public MQLArray1<Double> getSmooth() {
	return smooth;
}

public void setCycle(
		MQLArray1<Double> cycle) {
		this.cycle = cycle;
}
public MQLArray1<Double> getCycle() {
	return cycle;
}

public void setQ1(
		MQLArray1<Double> q1) {
		this.q1 = q1;
}
public MQLArray1<Double> getQ1() {
	return q1;
}

public void setI1(
		MQLArray1<Double> i1) {
		this.i1 = i1;
}
public MQLArray1<Double> getI1() {
	return i1;
}

public void setInstPeriod(
		MQLArray1<Double> instPeriod) {
		this.instPeriod = instPeriod;
}
public MQLArray1<Double> getInstPeriod() {
	return instPeriod;
}

public CyclePeriod updateIndicatorValues(CyclePeriod indicator){
	indicator.setDeltaPhase(getLastDisplayValue(deltaPhase));
	indicator.setCPeriod(getLastDisplayValue(cPeriod));
	indicator.setSmooth(getLastDisplayValue(smooth));
	indicator.setCycle(getLastDisplayValue(cycle));
	indicator.setQ1(getLastDisplayValue(q1));
	indicator.setI1(getLastDisplayValue(i1));
	indicator.setInstPeriod(getLastDisplayValue(instPeriod));
	return indicator;
}
@Override
public void setInputParameter(int index, Object value) {
	switch(index){
	case 0:
		// Only index 0 is read, and the Object must unbox to a Double; other indices are ignored.
		alpha = (double) value;
		break;
	}
}

}
