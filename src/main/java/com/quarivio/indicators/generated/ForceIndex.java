/*
 * Holds one bar's force value, set by ForceIndexGenerator.updateIndicatorValues.
 */
package com.quarivio.indicators.generated;

import com.quarivio.models.shared.Indicator;

public class ForceIndex extends Indicator {
	double value;
	
	public double getValue() {
		return value;
	}
	
	public void setValue(double value) {
		this.value = value;
	}
}
