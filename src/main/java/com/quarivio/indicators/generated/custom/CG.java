/*
 * Value holder for one CG reading: the cg line and its trigger, each exposed through its own
 * getter and setter.
 */
package com.quarivio.indicators.generated.custom;

import com.quarivio.models.shared.Indicator;

public class CG extends Indicator {
	
	double cg;
	
	double trigger;
	
	public CG() {
		super();
	}
	
	public double getCg() {
		return this.cg;
	}
	
	public void setCg(double cg) {
		this.cg = cg;
	}
	
	public double getTrigger() {
		return this.trigger;
	}
	
	public void setTrigger(double trigger) {
		this.trigger = trigger;
	}
	
}
