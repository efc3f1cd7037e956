/*
 * Computes a Fisher-transformed centre-of-gravity oscillator over bar median prices, with a
 * one-bar-delayed trigger. For each bar, start takes a weighted centre of gravity of the last
 * length prices and rescales it to 0..1 against its own range over the same window. It then
 * smooths that value and applies the Fisher transform. init sets drawBegin from length and
 * registers five buffers, two of them drawn, and updateIndicatorValues reads each buffer at a
 * caller-given shift into a FisherCG.
 */
package com.quarivio.indicators.generated.custom;

import com.quarivio.indicators.generated.base.IndicatorGenerator;
import com.quarivio.indicators.mql.helper.MQLConversionFunctions;
import com.quarivio.indicators.mql.types.MQLArray1;

public class FisherCGGenerator extends IndicatorGenerator {

MQLArray1<Double> fisherCG = new MQLArray1<Double>(Double.class);
MQLArray1<Double> trigger = new MQLArray1<Double>(Double.class);
MQLArray1<Double> cG = new MQLArray1<Double>(Double.class);
MQLArray1<Double> value1 = new MQLArray1<Double>(Double.class);
MQLArray1<Double> value2 = new MQLArray1<Double>(Double.class);
int length = 8;
int buffers = 0;
int drawBegin = 8;
@Override
public int init() {
	super.init();
	//---- indicators
	drawBegin = length;
	indicatorBuffers(5);
	initBuffer(fisherCG, "Fisher CG", DRAW_LINE);
	initBuffer(trigger, "Trigger", DRAW_LINE);
	initBuffer(cG);
	initBuffer(value1);
	initBuffer(value2);
	indicatorShortName("Fisher CG [" + MQLConversionFunctions.integerToString(length) + "]");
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
	int limit = Math.min(iBars(symbol, timeFrame) - counted_bars - 1, iBars(symbol, timeFrame) - drawBegin);
	double num = 0, denom = 0;
	//---- Fisher CG indicator calculation loop
	for (s = limit; s >= 0; s--) {
		num = 0.0;
		denom = 0.0;
		// Weights the price i bars back by i+1; with equal prices p and length 8, num is 36p and
		// denom is 8p, so cG is -4.5 + 4.5 = 0.
		for (int i = 0; i < length; i++) {
			num += (1.0 + i) * P(s + i);
			denom += P(s + i);
		}
		// A zero price sum would divide by zero, so cG falls back to 0.
		if (denom != 0.0)
			cG.set(s, -num / denom + (length + 1.0) / 2.0);
		else
			cG.set(s, 0.0);
		double hh = cG.access(s);
		double ll = cG.access(s);
		// The i = 0 step repeats the seed value; hh and ll end up as the range of cG over the
		// current bar and the length - 1 older ones.
		for (int i = 0; i < length; i++) {
			double tmp = cG.access((s + i));
			hh = Math.max(hh, tmp);
			ll = Math.min(ll, tmp);
		}
		// Stays 0 when the window is flat, which also avoids dividing by a zero range.
		value1.set(s, 0.0);
		if (hh != ll)
			value1.set(s, (cG.access(s) - ll) / (hh - ll));
		value2.set(s, (4.0 * value1.access(s) + 3.0 * value1.access((s + 1)) + 2.0 * value1.access((s + 2)) + value1.access((s + 3))) / 10.0);
		// value2 lies in 0..1 whenever value1 does, so the argument runs from 0.01/1.99 to
		// 1.99/0.01 and never divides by zero. A value2 of 1 gives 0.5·ln(199) ≈ 2.65, and 0.5
		// gives 0.
		fisherCG.set(s, 0.5 * Math.log((1.0 + 1.98 * (value2.access(s) - 0.5)) / (1.0 - 1.98 * (value2.access(s) - 0.5))));
		trigger.set(s, fisherCG.access(s + 1));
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

public void setFisherCG(
		MQLArray1<Double> fisherCG) {
		this.fisherCG = fisherCG;
}
public MQLArray1<Double> getFisherCG() {
	return fisherCG;
}

public void setTrigger(
		MQLArray1<Double> trigger) {
		this.trigger = trigger;
}
public MQLArray1<Double> getTrigger() {
	return trigger;
}

public void setCG(
		MQLArray1<Double> cG) {
		this.cG = cG;
}
public MQLArray1<Double> getCG() {
	return cG;
}

public void setValue1(
		MQLArray1<Double> value1) {
		this.value1 = value1;
}
public MQLArray1<Double> getValue1() {
	return value1;
}

public void setValue2(
		MQLArray1<Double> value2) {
		this.value2 = value2;
}
public MQLArray1<Double> getValue2() {
	return value2;
}

/**
 * Reads every buffer at the same shift through getDisplayValue.
 */
public FisherCG updateIndicatorValues(FisherCG indicator, int shift){
	indicator.setFisherCG(getDisplayValue(fisherCG, shift));
	indicator.setTrigger(getDisplayValue(trigger, shift));
	indicator.setCg(getDisplayValue(cG, shift));
	indicator.setValue1(getDisplayValue(value1, shift));
	indicator.setValue2(getDisplayValue(value2, shift));
	return indicator;
}
@Override
public void setInputParameter(int index, Object value) {
	// Only index 0 is read, and the Object must unbox to an Integer.
	switch(index){
	case 0:
		length = (int) value;
		break;
	}
}

}
