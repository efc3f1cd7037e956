/*
 * Holds one Parabolic SAR value as a double, filled in by ParabolicSARGenerator.
 */
package com.quarivio.indicators.generated;

import com.quarivio.models.shared.Indicator;

public class ParabolicSAR extends Indicator {
    double value;

    public double getValue() {
        return this.value;
    }

    public void setValue(double value) {
        this.value = value;
    }
}
