/*
 * Upper and lower bands only, with no middle line; the two values are independent and either may
 * be set first or not at all.
 */
package com.quarivio.models.indicator;

import com.quarivio.models.shared.Indicator;

/**
 * Envelopes reading at a bar: upper, lower.
 */
public class Envelopes extends Indicator {
    double upper;
    double lower;

    public double getUpper() {
        return upper;
    }

    public void setUpper(double upper) {
        this.upper = upper;
    }

    public double getLower() {
        return lower;
    }

    public void setLower(double lower) {
        this.lower = lower;
    }
}
