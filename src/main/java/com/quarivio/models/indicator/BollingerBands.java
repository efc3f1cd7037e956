/*
 * Three band values with no ordering enforced: lower need not be below middle nor upper above it,
 * as each setter stores its argument alone. The generated holder names the middle line moving.
 */
package com.quarivio.models.indicator;

import com.quarivio.models.shared.Indicator;

/**
 * BollingerBands reading at a bar: lower, middle, upper.
 */
public class BollingerBands extends Indicator {
    double lower;
    double middle;
    double upper;

    public double getLower() {
        return lower;
    }

    public void setLower(double lower) {
        this.lower = lower;
    }

    public double getMiddle() {
        return middle;
    }

    public void setMiddle(double middle) {
        this.middle = middle;
    }

    public double getUpper() {
        return upper;
    }

    public void setUpper(double upper) {
        this.upper = upper;
    }
}
