/*
 * Holds a single double value, set by its generator's updateIndicatorValues at a chosen shift.
 */
package com.quarivio.indicators.generated.custom;

import com.quarivio.models.shared.Indicator;

public class TwoPoleButterworthFilter extends Indicator {
	
	double value;

	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = value;
	}
		
}
