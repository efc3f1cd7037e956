package com.quarivio.indicators.generated.custom;

import com.quarivio.models.shared.Indicator;

/**
 * Carries one filter value, which setValue stores as given without any range check.
 */
public class ThreePoleButterworthFilter extends Indicator {

	double value;

	/**
	 * @return the value
	 */
	public double getValue() {
		return value;
	}

	/**
	 * @param value the value to set
	 */
	public void setValue(double value) {
		this.value = value;
	}

}
