/*
 * Indicator subclass carrying one bar's standard deviation value.
 */
package com.quarivio.indicators.generated;

import com.quarivio.models.shared.Indicator;

public class StandardDeviation extends Indicator{

	double value;


    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

}
