/*
 * rsi with its pos and neg averages as three separate doubles; the setters store any value, so rsi
 * is neither held to a 0 to 100 range nor recomputed from pos and neg.
 */
package com.quarivio.indicators.generated;

import com.quarivio.models.shared.Indicator;

/**
 * Value holder for one reading: the RSI value and its positive and negative averages.
 */
public class RelativeStrengthIndex extends Indicator {
    double rsi;
    double pos;
    double neg;

    public double getRsi() {
        return rsi;
    }

    public void setRsi(double rsi) {
        this.rsi = rsi;
    }

    public double getPos() {
        return pos;
    }

    public void setPos(double pos) {
        this.pos = pos;
    }

    public double getNeg() {
        return neg;
    }

    public void setNeg(double neg) {
        this.neg = neg;
    }
}
