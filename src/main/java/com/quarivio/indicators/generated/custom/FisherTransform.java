/*
 * Holds one Fisher transform reading: the Fisher value, the trigger that lags it by one bar, and
 * the value1 it was computed from.
 */
package com.quarivio.indicators.generated.custom;

import com.quarivio.models.shared.Indicator;

public class FisherTransform extends Indicator {
	
	double fisher;
	double trigger;	
	double value1;

	public double getFisher() {
		return fisher;
	}

	public void setFisher(double fisher) {
		this.fisher = fisher;
	}

	public double getTrigger() {
		return trigger;
	}

	public void setTrigger(double trigger) {
		this.trigger = trigger;
	}

	public double getValue1() {
		return value1;
	}

	public void setValue1(double value1) {
		this.value1 = value1;
	}
	
}
