/*
 * Seven doubles: fisherRVI, trigger, an rvi line and four buffers value1 to value4. It has the rvi
 * and trigger shape of RVI plus a Fisher line and two more buffers; all are package-private,
 * unchecked and 0.0 until set, and setting one never touches another.
 */
package com.quarivio.indicators.generated.custom;

import com.quarivio.models.shared.Indicator;

/**
 * Value holder for one reading: the Fisher RVI line, its trigger, and the buffers behind it.
 */
public class FisherRVI extends Indicator {
	double fisherRVI;
	double trigger;
	double rvi;
	double value1;
	double value2;
	double value3;
	double value4;

	public double getFisherRVI() {
		return fisherRVI;
	}

	public void setFisherRVI(double fisherRVI) {
		this.fisherRVI = fisherRVI;
	}

	public double getTrigger() {
		return trigger;
	}

	public void setTrigger(double trigger) {
		this.trigger = trigger;
	}

	public double getRvi() {
		return rvi;
	}

	public void setRvi(double rvi) {
		this.rvi = rvi;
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

	public double getValue3() {
		return value3;
	}

	public void setValue3(double value3) {
		this.value3 = value3;
	}

	public double getValue4() {
		return value4;
	}

	public void setValue4(double value4) {
		this.value4 = value4;
	}
}
