/*
 * Single-output bean: value starts at 0.0 and is set without checks, so NaN or infinity is kept.
 */
package com.quarivio.models.indicator;

import com.quarivio.models.shared.Indicator;

/**
 * AcceleratorOscillator reading at a bar: value.
 */
public class AcceleratorOscillator extends Indicator {
    double value;

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }
}
