/*
 * Holds one accumulation/distribution value, set by AccumulationDistributionGenerator.
 */
package com.quarivio.indicators.generated;

import com.quarivio.models.shared.Indicator;

public class AccumulationDistribution extends Indicator {
    double value;

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }
}
