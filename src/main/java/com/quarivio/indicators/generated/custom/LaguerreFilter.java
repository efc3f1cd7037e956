/*
 * Six doubles: the filter output, the fir line and the stages l0 to l3. The stages share names
 * with those of LaguerreRSI but are fields of a separate class, so values held in one are never
 * seen by the other.
 */
package com.quarivio.indicators.generated.custom;

import com.quarivio.models.shared.Indicator;

/**
 * Value holder for one reading: the Laguerre filter, the FIR line and the four filter stages.
 */
public class LaguerreFilter extends Indicator {
	double filter;
	double fir;
	double l0;
	double l1;
	double l2;
	double l3;

	public double getFilter() {
		return filter;
	}

	public void setFilter(double filter) {
		this.filter = filter;
	}

	public double getFir() {
		return fir;
	}

	public void setFir(double fir) {
		this.fir = fir;
	}

	public double getL0() {
		return l0;
	}

	public void setL0(double l0) {
		this.l0 = l0;
	}

	public double getL1() {
		return l1;
	}

	public void setL1(double l1) {
		this.l1 = l1;
	}

	public double getL2() {
		return l2;
	}

	public void setL2(double l2) {
		this.l2 = l2;
	}

	public double getL3() {
		return l3;
	}

	public void setL3(double l3) {
		this.l3 = l3;
	}
}
