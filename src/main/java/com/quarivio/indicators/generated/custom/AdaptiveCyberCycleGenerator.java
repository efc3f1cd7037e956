/*
 * Computes an adaptive cyber-cycle line and a trigger line over a bar series. At each bar, the
 * filter coefficient comes from the CyclePeriod custom indicator. init registers cycle and trigger
 * as drawn buffers, then smooth as a hidden third buffer. start walks bars from oldest to newest,
 * because each bar reads smooth at that bar and cycle at the two older bars. updateIndicatorValues
 * copies the latest three values into an AdaptiveCyberCycle holder.
 */
package com.quarivio.indicators.generated.custom;

import com.quarivio.indicators.generated.base.IndicatorGenerator;
import com.quarivio.indicators.mql.helper.MQLConversionFunctions;
import com.quarivio.indicators.mql.types.MQLArray1;

public class AdaptiveCyberCycleGenerator extends IndicatorGenerator {
	
	MQLArray1<Double> cycle = new MQLArray1<Double>(Double.class);
	
	MQLArray1<Double> trigger = new MQLArray1<Double>(Double.class);
	
	MQLArray1<Double> smooth = new MQLArray1<Double>(Double.class);
	
	double alpha = 0.07;
	
	int buffers = 0;
	
	int drawBegin = 64;
	
	public int init() {
		super.init();
		indicatorBuffers(3);
		initBuffer(this.cycle, "Cycle", DRAW_LINE);
		initBuffer(this.trigger, "Trigger", DRAW_LINE);
		// Hidden buffer: the one-argument overload gives it an empty label and DRAW_NONE.
		initBuffer(this.smooth);
		indicatorShortName("Adaptive Cyber Cycle [" + MQLConversionFunctions.doubleToString(this.alpha, 2) + "]");
		return (0);
	}
	
	public int start() {
		int bar;
		double alpha1;
		double period;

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

		bar = Math.min(iBars(this.symbol, this.timeFrame) - bar - 1, iBars(this.symbol, this.timeFrame) - this.drawBegin);
		while (bar >= 0) {
			// Weights four median prices by 1, 2, 2, 1 and divides by their sum, 6. This must be
			// written before the cycle line below reads smooth at this bar.
			this.smooth.set(bar, (P(bar) + 2.0 * P(bar + 1) + 2.0 * P(bar + 2) + P(bar + 3)) / 6.0);
			period = iCustom(null, 0, "CyclePeriod", this.alpha, 0, bar);
			// A period of 19 gives alpha1 = 2/20 = 0.1.
			alpha1 = 2.0 / (1.0 + period);

			// Second-order recursive filter on the second difference of smooth. It reads cycle at
			// the two older bars, which earlier passes of this loop wrote.
			this.cycle.set(bar, (1.0 - 0.5 * alpha1) * (1.0 - 0.5 * alpha1) * (this.smooth.access(bar) - 2.0 * this.smooth.access(bar + 1) + this.smooth.access(bar + 2)) + 2.0 * (1.0 - alpha1) * this.cycle.access(bar + 1)
					- (1.0 - alpha1) * (1.0 - alpha1) * this.cycle.access(bar + 2));
			// Overrides the recursion for the four oldest computed bars. With 100 bars and
			// drawBegin 64, bars 36 to 33 take a plain second difference of prices, which seeds
			// the older cycle values the recursion reads.
			if (bar > iBars(this.symbol, this.timeFrame) - this.drawBegin - 4) {
				this.cycle.set(bar, (P(bar) - 2.0 * P(bar + 1) + P(bar + 2)) / 4.0);
			}
			// Trigger is the cycle of the next older bar.
			this.trigger.set(bar, this.cycle.access(bar + 1));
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
	 * Registers the buffer at the next index, with empty value Integer.MAX_VALUE and drawing from
	 * drawBegin, then increments the index.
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
	
	public void setCycle(MQLArray1<Double> cycle) {
		this.cycle = cycle;
	}
	
	public MQLArray1<Double> getCycle() {
		return this.cycle;
	}
	
	public void setTrigger(MQLArray1<Double> trigger) {
		this.trigger = trigger;
	}
	
	public MQLArray1<Double> getTrigger() {
		return this.trigger;
	}
	
	public void setSmooth(MQLArray1<Double> smooth) {
		this.smooth = smooth;
	}
	
	public MQLArray1<Double> getSmooth() {
		return this.smooth;
	}
	
	public AdaptiveCyberCycle updateIndicatorValues(AdaptiveCyberCycle indicator) {
		indicator.setCycle(getLastDisplayValue(this.cycle));
		indicator.setTrigger(getLastDisplayValue(this.trigger));
		indicator.setSmooth(getLastDisplayValue(this.smooth));
		return indicator;
	}
	
	/**
	 * Only index 0, alpha, is used, and the value must be a boxed Double; other indices are
	 * ignored.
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
