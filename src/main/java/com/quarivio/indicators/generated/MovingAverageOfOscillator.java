/*
 * Three doubles for one reading, osma beside macd and signal; the class neither computes nor
 * checks osma against them, so the three can disagree if set inconsistently.
 */
package com.quarivio.indicators.generated;

import com.quarivio.models.shared.Indicator;

/**
 * Value holder for one reading: the OsMA value and the MACD and signal lines behind it.
 */
public class MovingAverageOfOscillator extends Indicator {
    double osma;
    double macd;
    double signal;

    public double getOsma() {
        return osma;
    }

    public void setOsma(double osma) {
        this.osma = osma;
    }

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
