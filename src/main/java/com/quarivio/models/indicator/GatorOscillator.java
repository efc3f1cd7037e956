/*
 * Two values named by side, lowerGator and upperGator; they are separate fields with no sign or
 * ordering rule, each 0.0 until set.
 */
package com.quarivio.models.indicator;

import com.quarivio.models.shared.Indicator;

/**
 * GatorOscillator reading at a bar: lowerGator, upperGator.
 */
public class GatorOscillator extends Indicator {
    double lowerGator;
    double upperGator;

    public double getLowerGator() {
        return lowerGator;
    }

    public void setLowerGator(double lowerGator) {
        this.lowerGator = lowerGator;
    }

    public double getUpperGator() {
        return upperGator;
    }

    public void setUpperGator(double upperGator) {
        this.upperGator = upperGator;
    }
}
