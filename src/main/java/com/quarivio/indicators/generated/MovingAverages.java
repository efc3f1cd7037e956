/*
 * Model carrying one double value through a getter and setter, on top of Indicator.
 */
package com.quarivio.indicators.generated;

import com.quarivio.models.shared.Indicator;

public class MovingAverages extends Indicator {
    double value;

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }
}
