/*
 * Two doubles, macd and signal, each stored unchecked and reading 0.0 until set; the
 * models.indicator MACD names the first line main.
 */
package com.quarivio.indicators.generated;

import com.quarivio.models.shared.Indicator;

/**
 * Value holder for one reading: the MACD line and its signal line.
 */
public class MovingAverageConvergenceDivergence extends Indicator {
    double macd;
    double signal;

    public double getMacd() {
        return macd;
    }

    public void setMacd(double macd) {
        this.macd = macd;
    }

    public double getSignal() {
        return signal;
    }

    public void setSignal(double signal) {
        this.signal = signal;
    }
}
