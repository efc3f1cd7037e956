/*
 * Indicator subclass holding one bar's stochastic main and signal lines, plus the highest high and
 * lowest low used to build them.
 */
package com.quarivio.indicators.generated;

import com.quarivio.models.shared.Indicator;

public class StochasticOscillator extends Indicator{

	double main;


    public double getMain() {
        return main;
    }

    public void setMain(double main) {
        this.main = main;
    }

	double signal;


    public double getSignal() {
        return signal;
    }

    public void setSignal(double signal) {
        this.signal = signal;
    }

	/**
	 * Highest high over kPeriod bars, copied from the generator's highesBuffer.
	 */
	double highes;


    public double getHighes() {
        return highes;
    }

    public void setHighes(double highes) {
        this.highes = highes;
    }

	/**
	 * Lowest low over kPeriod bars, copied from lowesBuffer.
	 */
	double lowes;


    public double getLowes() {
        return lowes;
    }

    public void setLowes(double lowes) {
        this.lowes = lowes;
    }

}
