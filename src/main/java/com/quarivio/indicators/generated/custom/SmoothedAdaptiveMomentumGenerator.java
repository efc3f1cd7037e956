/*
 * Builds a smoothed momentum line from median prices. For each bar, start asks the CyclePeriod
 * custom indicator for a period and takes the price change across that many bars. It then runs
 * that change through a three-pole recursive filter whose coefficients init derives from cutoff.
 * init must run before start, because it registers the single buffer and sets the coefficients.
 * updateIndicatorValues then copies the buffer's display value into a SmoothedAdaptiveMomentum.
 */
package com.quarivio.indicators.generated.custom;

import com.quarivio.indicators.generated.base.IndicatorGenerator;
import com.quarivio.indicators.mql.helper.MQLConversionFunctions;
import com.quarivio.indicators.mql.types.MQLArray1;

public class SmoothedAdaptiveMomentumGenerator extends IndicatorGenerator {
	MQLArray1<Double> momentum = new MQLArray1<>(Double.class);

	double  alpha    = 0.07;
	int     cutoff   = 8;
	int buffers;
	int drawBegin = 64;

	double tempReal;
	double rad2Deg;
	double deg2Rad;
	double coef1;
	double coef2;
	double coef3;
	double coef4;

	public SmoothedAdaptiveMomentumGenerator() {
		super();
		buffers = 0;
	}

	public int init() {
		super.init();
		indicatorBuffers(1);
		initBuffer(momentum, "Momentum", DRAW_LINE);
		indicatorShortName("Smoothed Adaptive Momentum ["
				+ MQLConversionFunctions.doubleToString(alpha, 2) + ", "
				+ MQLConversionFunctions.integerToString(cutoff) + "]");

		tempReal = Math.atan(1.0);
		rad2Deg = 45.0 / tempReal;
		deg2Rad = 1.0 / rad2Deg;

		double Pi = 4.0 * Math.atan(1.0);
		// With cutoff 8, pi/8 ≈ 0.393, so a1 = exp(-0.393) ≈ 0.675 and c1 = a1 squared ≈ 0.456.
		double a1 = Math.exp(-Pi / cutoff);
		double b1 = 2.0 * a1 * Math.cos(Math.sqrt(3.0) * Pi / cutoff);
		double c1 = a1 * a1;
		coef2 = b1 + c1;
		coef3 = -(c1 + b1 * c1);
		coef4 = c1 * c1;
		// coef1 makes the four coefficients sum to 1, so a constant pr settles to that same
		// constant in the momentum buffer.
		coef1 = 1 - coef2 - coef3 - coef4;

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
		// With 200 bars and none counted, limit is min(199, 136) = 136, so the oldest drawBegin
		// bars are never written; on later calls the first term shrinks to the new bars.
		int limit = Math.min(iBars(symbol, timeFrame) - countedBars - 1,
				iBars(symbol, timeFrame) - drawBegin);
		// Runs from higher to lower index, so momentum at i+1, i+2 and i+3 is already set when the
		// filter at bar i reads it.
		for (i = limit; i >= 0; i--) {
			double period = iCustom(null, 0, "CyclePeriod",
					alpha, 0, i );
			// The period is floored to whole bars; pr spans from P(i) back to P(i + cycPart - 1).
			int cycPart = (int) Math.floor(period);

			double pr = P(i) - P(i + cycPart - 1);

			// three-pole smoothing filter
			momentum.set(
					i,
					coef1 * pr + coef2 * momentum.access(i + 1) + coef3
							* momentum.access(i + 2) + coef4
							* momentum.access(i + 3));
			// The raw difference replaces the filtered value on the oldest bars a full pass
			// reaches, which seeds the recursion; with 200 bars that is i from 73 to 136.
			if (i > iBars(symbol, timeFrame) - drawBegin - 64)
				momentum.set(i, pr);
		}

		return (0);
	}

	public double P(int i) { 
		// Median price (high+low)/2; an index at or past the bar count reuses bar iBars-1, so
		// lookbacks past the end of the series still return a price.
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
	
	public void setMomentum(MQLArray1<Double> momentum) {
		this.momentum = momentum;
	}

	public MQLArray1<Double> getMomentum() {
		return momentum;
	}

	public SmoothedAdaptiveMomentum updateIndicatorValues(
			SmoothedAdaptiveMomentum indicator) {
		indicator.setValue(getLastDisplayValue(momentum));
		return indicator;
	}

	@Override
	public void setInputParameter(int index, Object value) {
		// Index 0 sets alpha and index 1 sets cutoff; other indices are ignored, and a value of
		// the wrong boxed type throws ClassCastException. cutoff reaches the filter only through
		// init, so set it before init.
		switch (index) {
		case 0:
			alpha = (Double)value;
			break;
		case 1:
			cutoff = (Integer)value;
			break;
		}

	}

}
