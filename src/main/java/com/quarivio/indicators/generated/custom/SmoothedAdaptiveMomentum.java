/*
 * Holds one momentum value, filled by SmoothedAdaptiveMomentumGenerator.updateIndicatorValues from
 * its buffer.
 */
package com.quarivio.indicators.generated.custom;

import com.quarivio.models.shared.Indicator;

public class SmoothedAdaptiveMomentum extends Indicator {
	double value;
	
	public double getValue() {
		return value;
	}
	public void setValue(double value) {
		this.value = value;
	}
	
	
}
