/*
 * Carries two doubles, trendline and trigger, as an Indicator value object with plain getters and
 * setters.
 */
package com.quarivio.indicators.generated.custom;

import com.quarivio.models.shared.Indicator;

public class InstantaneousTrendline extends Indicator {
	
	double trendline;
	double trigger;
	
	public double getTrendline() {
		return trendline;
	}
	public void setTrendline(double trendline) {
		this.trendline = trendline;
	}
	public double getTrigger() {
		return trigger;
	}
	public void setTrigger(double trigger) {
		this.trigger = trigger;
	}

}
