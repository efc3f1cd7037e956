/*
 * Moving average and two bands as three independent doubles; nothing keeps lower at or below
 * moving or upper at or above it. The models.indicator class calls the middle line middle, not
 * moving.
 */
package com.quarivio.indicators.generated;

import com.quarivio.models.shared.Indicator;

/**
 * Value holder for one reading: the moving average and the upper and lower bands.
 */
public class BollingerBands extends Indicator {
    double moving;
    double upper;
    double lower;

    public double getMoving() {
        return moving;
    }

    public void setMoving(double moving) {
        this.moving = moving;
    }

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
