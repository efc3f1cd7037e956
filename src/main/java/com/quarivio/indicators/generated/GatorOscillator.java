/*
 * Holds six values for one bar: an up and a down value, each with a red and a green variant. Each
 * has a plain getter and setter and no checks, so the object only carries values set by other
 * code.
 */
package com.quarivio.indicators.generated;

import com.quarivio.models.shared.Indicator;

public class GatorOscillator extends Indicator {
	double up;
	double upRed;
	double upGreen;
	double down;
	double downRed;
	double downGreen;
	
	public double getUp() {
		return up;
	}
	
	public void setUp(double up) {
		this.up = up;
	}
	
	public double getUpRed() {
		return upRed;
	}
	
	public void setUpRed(double upRed) {
		this.upRed = upRed;
	}
	
	public double getUpGreen() {
		return upGreen;
	}
	
	public void setUpGreen(double upGreen) {
		this.upGreen = upGreen;
	}
	
	public double getDown() {
		return down;
	}
	
	public void setDown(double down) {
		this.down = down;
	}
	
	public double getDownRed() {
		return downRed;
	}
	
	public void setDownRed(double downRed) {
		this.downRed = downRed;
	}
	
	public double getDownGreen() {
		return downGreen;
	}
	
	public void setDownGreen(double downGreen) {
		this.downGreen = downGreen;
	}
}
