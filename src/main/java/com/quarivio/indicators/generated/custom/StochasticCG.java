/*
 * Holds one snapshot of the Stochastic CG outputs: the oscillator, its trigger, the raw
 * center-of-gravity value and the normalized value1. StochasticCGGenerator.updateIndicatorValues
 * copies them from its four buffers.
 */
package com.quarivio.indicators.generated.custom;

import com.quarivio.models.shared.Indicator;

public class StochasticCG extends Indicator {
	double stocCG;
	double trigger;
	double cg;
	double value1;

	public double getStocCG() {
		return stocCG;
	}

	public void setStocCG(double stocCG) {
		this.stocCG = stocCG;
	}

	public double getTrigger() {
		return trigger;
	}

	public void setTrigger(double trigger) {
		this.trigger = trigger;
	}

	public double getCg() {
		return cg;
	}

	public void setCg(double cg) {
		this.cg = cg;
	}

	public double getValue1() {
		return value1;
	}

	public void setValue1(double value1) {
		this.value1 = value1;
	}

}
