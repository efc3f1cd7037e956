/*
 * Carries one Momentum reading in value; spec and time come from Indicator, whose equals ignores
 * value.
 */
package com.quarivio.models.indicator;

import com.quarivio.models.shared.Indicator;

/**
 * Momentum reading at a bar: value.
 */
public class Momentum extends Indicator {
    double value;

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }
}
