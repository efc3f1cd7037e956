/*
 * Holds one bar of Ichimoku values as seven doubles with getters and setters, filled by
 * IchimokuGenerator.updateIndicatorValues. spanA2_ and spanB2_ receive the generator's line
 * buffers, which start fills with the same numbers as its histogram spans.
 */
package com.quarivio.indicators.generated;

import com.quarivio.models.shared.Indicator;

public class Ichimoku extends Indicator {

	double tenkan_;
	double kijun_;
	double spanA_;
	double spanB_;
	double chikou_;
	double spanA2_;
	double spanB2_;
	
public double getTenkan_() {
    return tenkan_;
}
public void setTenkan_( double tenkan_ ) {
	this.tenkan_ = tenkan_;
}
public double getKijun_() {
    return kijun_;
}
public void setKijun_( double kijun_ ) {
	this.kijun_ = kijun_;
}
public double getSpanA_() {
    return spanA_;
}
public void setSpanA_( double spanA_ ) {
	this.spanA_ = spanA_;
}
public double getSpanB_() {
    return spanB_;
}
public void setSpanB_( double spanB_ ) {
	this.spanB_ = spanB_;
}
public double getChikou_() {
    return chikou_;
}
public void setChikou_( double chikou_ ) {
	this.chikou_ = chikou_;
}
public double getSpanA2_() {
    return spanA2_;
}
public void setSpanA2_( double spanA2_ ) {
	this.spanA2_ = spanA2_;
}
public double getSpanB2_() {
    return spanB2_;
}
public void setSpanB2_( double spanB2_ ) {
	this.spanB2_ = spanB2_;
}

}
