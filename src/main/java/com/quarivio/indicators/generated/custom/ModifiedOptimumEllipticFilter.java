/*
 * Holds a single double reading on an Indicator, read and written only through getValue and
 * setValue, and 0.0 until set.
 */
package com.quarivio.indicators.generated.custom;

import com.quarivio.models.shared.Indicator;

public class ModifiedOptimumEllipticFilter extends Indicator {
    double value;

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

}
