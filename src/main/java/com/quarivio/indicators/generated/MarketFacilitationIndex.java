/*
 * Holds one bar of market facilitation index values as five doubles with getters and setters and
 * does no calculation of its own.
 */
package com.quarivio.indicators.generated;

import com.quarivio.models.shared.Indicator;

public class MarketFacilitationIndex extends Indicator {

	/**
	 * Each field reads as 0.0 until its setter runs, so an unset value looks the same as a real
	 * zero.
	 */
	double mfi;
	double mFIUpVUp;
	double mFIDownVDown;
	double mFIUpVDown;
	double mFIDownVUp;
	
public double getMfi() {
    return mfi;
}
public void setMfi( double mfi ) {
	this.mfi = mfi;
}
public double getMFIUpVUp() {
    return mFIUpVUp;
}
public void setMFIUpVUp( double mFIUpVUp ) {
	this.mFIUpVUp = mFIUpVUp;
}
public double getMFIDownVDown() {
    return mFIDownVDown;
}
public void setMFIDownVDown( double mFIDownVDown ) {
	this.mFIDownVDown = mFIDownVDown;
}
public double getMFIUpVDown() {
    return mFIUpVDown;
}
public void setMFIUpVDown( double mFIUpVDown ) {
	this.mFIUpVDown = mFIUpVDown;
}
public double getMFIDownVUp() {
    return mFIDownVUp;
}
public void setMFIDownVUp( double mFIDownVUp ) {
	this.mFIDownVUp = mFIDownVUp;
}

}
