/*
 * Five independent doubles for one reading: fisherCG, its trigger, the cg line and buffers value1
 * and value2. Each setter replaces only its own field, so nothing keeps fisherCG consistent with
 * cg; every field reads 0.0 until set.
 */
package com.quarivio.indicators.generated.custom;

import com.quarivio.models.shared.Indicator;

/**
 * Value holder for one reading: the Fisher CG line, its trigger, and the buffers behind it.
 */
public class FisherCG extends Indicator {
	double fisherCG;
	double trigger;
	double cg;
	double value1;
	double value2;

	public double getFisherCG() {
		return fisherCG;
	}

	public void setFisherCG(double fisherCG) {
		this.fisherCG = fisherCG;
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

	public double getValue2() {
		return value2;
	}

	public void setValue2(double value2) {
		this.value2 = value2;
	}
}
