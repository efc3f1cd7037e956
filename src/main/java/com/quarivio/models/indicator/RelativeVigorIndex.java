/*
 * Carries a RelativeVigorIndex reading as two numbers, main and signal; spec and time come from
 * Indicator, whose equals compares neither of them.
 */
package com.quarivio.models.indicator;

import com.quarivio.models.shared.Indicator;

/**
 * RelativeVigorIndex reading at a bar: main, signal.
 */
public class RelativeVigorIndex extends Indicator {
    double main;
    double signal;

    public double getMain() {
        return main;
    }

    public void setMain(double main) {
        this.main = main;
    }

    public double getSignal() {
        return signal;
    }

    public void setSignal(double signal) {
        this.signal = signal;
    }
}
