/*
 * Indicator subclass carrying a single double value, read and written through getValue and
 * setValue.
 */
package com.quarivio.indicators.generated;

import com.quarivio.models.shared.Indicator;

public class WilliamsPercentRange extends Indicator{

	double value;


    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

}
