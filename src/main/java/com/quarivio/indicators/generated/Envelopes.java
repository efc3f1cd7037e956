/*
 * Holds one bar's upper (map1) and lower (map2) envelope values, copied by
 * EnvelopesGenerator.updateIndicatorValues.
 */
package com.quarivio.indicators.generated;

import com.quarivio.models.shared.Indicator;

public class Envelopes extends Indicator {
	double map1;
	double map2;
	
	public double getMap1() {
		return map1;
	}
	
	public void setMap1(double map1) {
		this.map1 = map1;
	}
	
	public double getMap2() {
		return map2;
	}
	
	public void setMap2(double map2) {
		this.map2 = map2;
	}
}
