/*
 * Holds one list reference, creating none: getIndicators returns null until setIndicators runs,
 * and the list given is stored as is.
 */
package com.quarivio.models;

import com.quarivio.models.shared.Indicator;

import java.util.List;

/**
 * A group of indicator specs stored for one owner.
 */
public class IndicatorContainer {
    private List<Indicator> indicators;

    public List<Indicator> getIndicators() {
        return indicators;
    }

    public void setIndicators(List<Indicator> indicators) {
        this.indicators = indicators;
    }
}
