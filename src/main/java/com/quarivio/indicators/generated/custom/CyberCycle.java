/*
 * Value holder for one Cyber Cycle reading: the cycle, trigger and smooth values, each read
 * through its getter and written through its setter.
 */
package com.quarivio.indicators.generated.custom;

import com.quarivio.models.shared.Indicator;

public class CyberCycle extends Indicator {

	double cycle;
	
	double trigger;
	
	double smooth;
	
	public CyberCycle()
	{
		super();
	}
	
	public double getCycle()
	{
		return cycle;
	}

	public void setCycle(double cycle)
	{
		this.cycle = cycle;
	}
	
	public double getTrigger()
	{
		return trigger;
	}

	public void setTrigger(double trigger)
	{
		this.trigger = trigger;
	}
	
	public double getSmooth()
	{
		return smooth;
	}

	public void setSmooth(double smooth)
	{
		this.smooth = smooth;
	}
}
