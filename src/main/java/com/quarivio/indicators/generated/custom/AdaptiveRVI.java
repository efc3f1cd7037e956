/*
 * Four doubles: rvi, trigger and buffers value1 and value2. Numbering starts at 1 here, unlike the
 * value0-based slots of the generated oscillators, and the field set matches RVI exactly, so the
 * two differ only by type.
 */
package com.quarivio.indicators.generated.custom;

import com.quarivio.models.shared.Indicator;

/**
 * Value holder for one reading: the adaptive RVI line, its trigger, and the buffers behind it.
 */
public class AdaptiveRVI extends Indicator {
	double rvi;
	double trigger;
	double value1;
	double value2;

	public double getRvi() {
		return rvi;
	}

	public void setRvi(double rvi) {
		this.rvi = rvi;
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

	public double getValue2() {
		return value2;
	}

	public void setValue2(double value2) {
		this.value2 = value2;
	}
}
