/*
 * Holds five double values of a Fisher Cyber Cycle reading, extending Indicator, with a getter and
 * setter for each. It does no calculation, so every field keeps whatever its setter last stored,
 * or 0.0 before any call.
 */
package com.quarivio.indicators.generated.custom;

import com.quarivio.models.shared.Indicator;

public class FisherCyberCycle extends Indicator {
	double fisherCC;
	double trigger;
	double smooth;
	double cycle;
	double value1;

	public double getFisherCC() {
		return this.fisherCC;
	}
	public void setFisherCC(double fisherCC) {
		this.fisherCC = fisherCC;
	}
	public double getTrigger() {
		return this.trigger;
	}
	public void setTrigger(double trigger) {
		this.trigger = trigger;
	}
	public double getSmooth() {
		return this.smooth;
	}
	public void setSmooth(double smooth) {
		this.smooth = smooth;
	}
	public double getCycle() {
		return this.cycle;
	}
	public void setCycle(double cycle) {
		this.cycle = cycle;
	}
	public double getValue1() {
		return this.value1;
	}
	public void setValue1(double value1) {
		this.value1 = value1;
	}
}
