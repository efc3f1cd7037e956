/*
 * Plain holder for three double readings, stocRSI, trigger and value3, each exposed through a
 * getter and setter and 0.0 until set.
 */
package com.quarivio.indicators.generated.custom;

import com.quarivio.models.shared.Indicator;

public class StochasticRSI extends Indicator {
		double stocRSI;
		double trigger;
		double value3;
		
		public double getStocRSI() {
			return stocRSI;
		}
		public void setStocRSI(double stocRSI) {
			this.stocRSI = stocRSI;
		}
		public double getTrigger() {
			return trigger;
		}
		public void setTrigger(double trigger) {
			this.trigger = trigger;
		}
		public double getValue3() {
			return value3;
		}
		public void setValue3(double value3) {
			this.value3 = value3;
		}
		
		
}
