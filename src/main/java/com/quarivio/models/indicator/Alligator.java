/*
 * Three line values kept as jaw, lips and teeth, unlike the colour names of the generated
 * Alligator; nothing here maps one class to the other, and each value defaults to 0.0.
 */
package com.quarivio.models.indicator;

import com.quarivio.models.shared.Indicator;

/**
 * Alligator reading at a bar: gatorJaw, gatorLips, gatorTeeth.
 */
public class Alligator extends Indicator {
    double gatorJaw;
    double gatorLips;
    double gatorTeeth;

    public double getGatorJaw() {
        return gatorJaw;
    }

    public void setGatorJaw(double gatorJaw) {
        this.gatorJaw = gatorJaw;
    }

    public double getGatorLips() {
        return gatorLips;
    }

    public void setGatorLips(double gatorLips) {
        this.gatorLips = gatorLips;
    }

    public double getGatorTeeth() {
        return gatorTeeth;
    }

    public void setGatorTeeth(double gatorTeeth) {
        this.gatorTeeth = gatorTeeth;
    }
}
