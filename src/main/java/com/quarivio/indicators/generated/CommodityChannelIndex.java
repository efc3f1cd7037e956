/*
 * Holds one bar's CCI value and its three intermediate values (rel, dev, mov), filled by
 * CommodityChannelIndexGenerator.updateIndicatorValues from buffers of matching names.
 */
package com.quarivio.indicators.generated;

import com.quarivio.models.shared.Indicator;

public class CommodityChannelIndex extends Indicator {
	double cci;
	double rel;
	double dev;
	double mov;
	
	public double getCci() {
		return cci;
	}
	
	public void setCci(double cci) {
		this.cci = cci;
	}
	
	public double getRel() {
		return rel;
	}
	
	public void setRel(double rel) {
		this.rel = rel;
	}
	
	public double getDev() {
		return dev;
	}
	
	public void setDev(double dev) {
		this.dev = dev;
	}
	
	public double getMov() {
		return mov;
	}
	
	public void setMov(double mov) {
		this.mov = mov;
	}
}
