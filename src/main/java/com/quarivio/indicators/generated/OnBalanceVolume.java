/*
 * Holds one On Balance Volume value as a double, filled in by OnBalanceVolumeGenerator.
 */
package com.quarivio.indicators.generated;

import com.quarivio.models.shared.Indicator;

public class OnBalanceVolume extends Indicator {
    double value;

    public double getValue() {
        return this.value;
    }

    public void setValue(double value) {
        this.value = value;
    }
}
