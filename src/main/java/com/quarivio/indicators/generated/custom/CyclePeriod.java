/*
 * Holds one set of Cycle Period values as doubles with getters and setters.
 * CyclePeriodGenerator.updateIndicatorValues fills every field from the last display value of the
 * matching buffer, and the class itself computes nothing.
 */
package com.quarivio.indicators.generated.custom;

import com.quarivio.models.shared.Indicator;

public class CyclePeriod extends Indicator {
	double deltaPhase;
	/**
	 * The generator sets this to 0.15 of instPeriod plus 0.85 of the previous bar's value.
	 */
	double cPeriod;
	double smooth;
	double cycle;
	double q1;
	double i1;
	double instPeriod;

	public double getDeltaPhase() {
		return this.deltaPhase;
	}
	public void setDeltaPhase(double deltaPhase) {
		this.deltaPhase = deltaPhase;
	}
	public double getCPeriod() {
		return this.cPeriod;
	}
	public void setCPeriod(double cPeriod) {
		this.cPeriod = cPeriod;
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
	public double getQ1() {
		return this.q1;
	}
	public void setQ1(double q1) {
		this.q1 = q1;
	}
	public double getI1() {
		return this.i1;
	}
	public void setI1(double i1) {
		this.i1 = i1;
	}
	public double getInstPeriod() {
		return this.instPeriod;
	}
	public void setInstPeriod(double instPeriod) {
		this.instPeriod = instPeriod;
	}
}
