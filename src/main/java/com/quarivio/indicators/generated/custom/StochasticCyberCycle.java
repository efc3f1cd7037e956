/*
 * Holds one snapshot of the Stochastic Cyber Cycle outputs: the oscillator, its trigger, the
 * smoothed price, the cycle value and the normalized value1.
 * StochasticCyberCycleGenerator.updateIndicatorValues copies them from its five buffers.
 */
package com.quarivio.indicators.generated.custom;

import com.quarivio.models.shared.Indicator;

public class StochasticCyberCycle extends Indicator {
	double stocCC;
	double trigger;
	double smooth;
	double cycle;
	double value1;
	
	public double getStocCC() {
		return stocCC;
	}
	public void setStocCC(double stocCC) {
		this.stocCC = stocCC;
	}
	public double getTrigger() {
		return trigger;
	}
	public void setTrigger(double trigger) {
		this.trigger = trigger;
	}
	public double getSmooth() {
		return smooth;
	}
	public void setSmooth(double smooth) {
		this.smooth = smooth;
	}
	public double getCycle() {
		return cycle;
	}
	public void setCycle(double cycle) {
		this.cycle = cycle;
	}
	public double getValue1() {
		return value1;
	}
	public void setValue1(double value1) {
		this.value1 = value1;
	}
	

}
