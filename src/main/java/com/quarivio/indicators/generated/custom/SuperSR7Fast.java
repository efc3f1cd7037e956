/*
 * Field for field the same as SuperSR7, yet a separate type whose only shared parent is Indicator,
 * so a SuperSR7 reference cannot hold it.
 */
package com.quarivio.indicators.generated.custom;

import com.quarivio.models.shared.Indicator;

/**
 * Value holder for one reading: the resistance and support levels.
 */
public class SuperSR7Fast extends Indicator {
	double resistance;
	double support;

	public double getResistance() {
		return resistance;
	}

	public void setResistance(double resistance) {
		this.resistance = resistance;
	}

	public double getSupport() {
		return support;
	}

	public void setSupport(double support) {
		this.support = support;
	}
}
