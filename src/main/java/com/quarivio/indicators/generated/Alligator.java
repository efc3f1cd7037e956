/*
 * Three line values named by colour rather than role; each double is independent, reads 0.0 until
 * set and is replaced whole by its setter. The models.indicator Alligator uses role names for its
 * lines instead.
 */
package com.quarivio.indicators.generated;

import com.quarivio.models.shared.Indicator;

/**
 * Value holder for one reading: the blue jaw, red teeth and lime lips lines.
 */
public class Alligator extends Indicator {
    double blue;
    double red;
    double lime;

    public double getBlue() {
        return blue;
    }

    public void setBlue(double blue) {
        this.blue = blue;
    }

    public double getRed() {
        return red;
    }

    public void setRed(double red) {
        this.red = red;
    }

    public double getLime() {
        return lime;
    }

    public void setLime(double lime) {
        this.lime = lime;
    }
}
