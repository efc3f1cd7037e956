/*
 * Value-only holder extending Indicator; the reading is a plain double set after construction
 * through setValue.
 */
package com.quarivio.models.indicator;

import com.quarivio.models.shared.Indicator;

/**
 * MarketFacilitationIndex reading at a bar: value.
 */
public class MarketFacilitationIndex extends Indicator {
    double value;

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }
}
