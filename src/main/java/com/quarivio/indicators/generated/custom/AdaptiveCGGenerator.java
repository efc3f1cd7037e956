/*
 * Computes an adaptive center-of-gravity line and a trigger line over a bar series. The window
 * length follows a cycle period read from the CyclePeriod custom indicator at each bar. init
 * registers cg and trigger as buffers 0 and 1, in call order. start walks bars from oldest to
 * newest, and updateIndicatorValues copies the latest values into an AdaptiveCG holder.
 */
package com.quarivio.indicators.generated.custom;

import com.quarivio.indicators.generated.base.IndicatorGenerator;
import com.quarivio.indicators.mql.helper.MQLConversionFunctions;
import com.quarivio.indicators.mql.types.MQLArray1;

public class AdaptiveCGGenerator extends IndicatorGenerator {
	
	MQLArray1<Double> cg = new MQLArray1<Double>(Double.class);
	
	MQLArray1<Double> trigger = new MQLArray1<Double>(Double.class);
	
	double alpha = 0.07;
	
	/**
	 * Next buffer index; initBuffer uses it and then increments it, so after init it equals the
	 * number of registered buffers.
	 */
	int buffers = 0;
	
	int drawBegin = 64;
	
	public int init() {
		super.init();
		indicatorBuffers(2);
		initBuffer(this.cg, "CG", DRAW_LINE);
		initBuffer(this.trigger, "Trigger", DRAW_LINE);
		indicatorBuffers(this.buffers);
		indicatorShortName("Adaptive CG [" + MQLConversionFunctions.doubleToString(this.alpha, 2) + "]");
		return (0);
	}
	
	public int start() {
		int bar, i;
		double period;
		double num, denom;
		int length;

		super.start();

		if (iBars(this.symbol, this.timeFrame) <= this.drawBegin) {
			return (0);
		}

		bar = indicatorCounted();
		if (bar < 0) {
			return (-1);
		}

		if (bar > 0) {
			bar--;
		}

		// Index 0 is the newest bar. With 100 bars, drawBegin 64 and nothing counted, bar =
		// min(99, 36) = 36. With 90 counted it is min(10, 36) = 10, which recomputes the last
		// counted bar.
		bar = Math.min(iBars(this.symbol, this.timeFrame) - bar - 1, iBars(this.symbol, this.timeFrame) - this.drawBegin);
		while (bar >= 0) {
			period = iCustom(null, 0, "CyclePeriod", this.alpha, 0, bar);
			// A period of 20 gives a 10-bar window from this bar back to older ones. A period
			// under 2 gives length 0, which skips the loop and sets cg to 0.
			length = (int) Math.floor(period / 2.0);
			num = 0.0;
			denom = 0.0;
			for (i = 0; i < length; i++) {
				num += (1 + i) * P(bar + i);
				denom += P(bar + i);
			}
			if (denom != 0.0) {
				// Centres the position: if all prices are equal, num/denom is (length+1)/2 and cg
				// is 0.
				this.cg.set(bar, -num / denom + (length + 1.0) / 2.0);
			} else {
				this.cg.set(bar, 0.0);
			}

			// Trigger is the cg of the next older bar, which was written earlier in this loop or
			// in a previous call.
			this.trigger.set(bar, this.cg.access(bar + 1));
			--bar;
		}
		return (0);
	}
	
	// Median price of a bar; indices past the oldest bar use the oldest bar.
	public double P(int bar) {
		if (bar >= iBars(this.symbol, this.timeFrame)) {
			return ((iHigh(this.symbol, this.timeFrame, iBars(this.symbol, this.timeFrame) - 1) + iLow(this.symbol, this.timeFrame, iBars(this.symbol, this.timeFrame) - 1)) / 2.0);
		}
		return ((iHigh(this.symbol, this.timeFrame, bar) + iLow(this.symbol, this.timeFrame, bar)) / 2.0);
	}
	
	/**
	 * The shorter overloads fill in defaults: empty label, DRAW_NONE, arrow 0, and -1 for the rest.
	 */
	public void initBuffer(MQLArray1<Double> ibBuffer) {
		initBuffer(ibBuffer, "");
	}
	
	public void initBuffer(MQLArray1<Double> ibBuffer, String label) {
		initBuffer(ibBuffer, label, DRAW_NONE);
	}
	
	public void initBuffer(MQLArray1<Double> ibBuffer, String label, int type) {
		initBuffer(ibBuffer, label, type, 0);
	}
	
	public void initBuffer(MQLArray1<Double> ibBuffer, String label, int type, int arrow) {
		initBuffer(ibBuffer, label, type, arrow, -1);
	}
	
	public void initBuffer(MQLArray1<Double> ibBuffer, String label, int type, int arrow, int style) {
		initBuffer(ibBuffer, label, type, arrow, style, -1);
	}
	
	public void initBuffer(MQLArray1<Double> ibBuffer, String label, int type, int arrow, int style, int width) {
		initBuffer(ibBuffer, label, type, arrow, style, width, -1);
	}
	
	/**
	 * Registers ibBuffer at the current index, with empty value Integer.MAX_VALUE and drawing from
	 * drawBegin.
	 */
	public void initBuffer(MQLArray1<Double> ibBuffer, String label, int type, int arrow, int style, int width, int clr) {
		setIndexBuffer(this.buffers, ibBuffer);
		setIndexLabel(this.buffers, label);
		setIndexEmptyValue(this.buffers, Integer.MAX_VALUE);
		setIndexDrawBegin(this.buffers, this.drawBegin);
		setIndexShift(this.buffers, 0);
		setIndexStyle(this.buffers, type, style, width);
		setIndexArrow(this.buffers, arrow);
		buffers++;
	}
	
	public void setCG(MQLArray1<Double> cg) {
		this.cg = cg;
	}
	
	public MQLArray1<Double> getCG() {
		return this.cg;
	}
	
	public void setTrigger(MQLArray1<Double> trigger) {
		this.trigger = trigger;
	}
	
	public MQLArray1<Double> getTrigger() {
		return this.trigger;
	}
	
	public AdaptiveCG updateIndicatorValues(AdaptiveCG indicator) {
		indicator.setCg(getLastDisplayValue(this.cg));
		indicator.setTrigger(getLastDisplayValue(this.trigger));
		return indicator;
	}
	
	/**
	 * Only index 0 is used, for alpha, and the value must be a boxed Double or the cast throws.
	 */
	public void setInputParameter(int index, Object value) {
		switch (index) {
			case 0:
				this.alpha = (double) value;
				break;
			default:
				break;
		}
	}
	
}
