/*
 * Carries one WilliamsPercentRange reading in value; spec and time come from Indicator, whose
 * equals ignores value.
 */
package com.quarivio.models.indicator;

import com.quarivio.models.shared.Indicator;

/**
 * WilliamsPercentRange reading at a bar: value.
 */
public class WilliamsPercentRange extends Indicator {
    double value;

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }
}
