/*
 * The DeMarker value beside max and min buffers, all plain doubles. The models.indicator DeMarker
 * carries only a value field, so the two buffers exist in this holder alone.
 */
package com.quarivio.indicators.generated;

import com.quarivio.models.shared.Indicator;

/**
 * Value holder for one reading: the DeMarker value and its max and min buffers.
 */
public class DeMarker extends Indicator {
    double deMarker;
    double max;
    double min;

    public double getDeMarker() {
        return deMarker;
    }

    public void setDeMarker(double deMarker) {
        this.deMarker = deMarker;
    }

    public double getMax() {
        return max;
    }

    public void setMax(double max) {
        this.max = max;
    }

    public double getMin() {
        return min;
    }

    public void setMin(double min) {
        this.min = min;
    }
}
