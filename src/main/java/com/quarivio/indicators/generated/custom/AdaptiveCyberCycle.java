/*
 * Value holder for one Adaptive Cyber Cycle reading: the cycle, trigger and smooth values, each
 * read and written through its own getter and setter.
 */
package com.quarivio.indicators.generated.custom;

import com.quarivio.models.shared.Indicator;

public class AdaptiveCyberCycle extends Indicator {
	
	double cycle;
	
	double trigger;
	
	double smooth;
	
	public AdaptiveCyberCycle() {
		super();
	}
	
	public double getCycle() {
		return this.cycle;
	}
	
	public void setCycle(double cycle) {
		this.cycle = cycle;
	}
	
	public double getTrigger() {
		return this.trigger;
	}
	
	public void setTrigger(double trigger) {
		this.trigger = trigger;
	}
	
	public double getSmooth() {
		return this.smooth;
	}
	
	public void setSmooth(double smooth) {
		this.smooth = smooth;
	}
	
}
