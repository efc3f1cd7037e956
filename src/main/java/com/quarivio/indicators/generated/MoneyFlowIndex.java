/*
 * Model holding one money flow index reading, which MoneyFlowIndexGenerator fills for a bar shift.
 */
package com.quarivio.indicators.generated;

import com.quarivio.models.shared.Indicator;

public class MoneyFlowIndex extends Indicator {
    double value;

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }
}
