/*
 * Model holding one momentum reading, filled by MomentumGenerator for a bar shift.
 */
package com.quarivio.indicators.generated;

import com.quarivio.models.shared.Indicator;

public class Momentum extends Indicator {
    double value;

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }
}
