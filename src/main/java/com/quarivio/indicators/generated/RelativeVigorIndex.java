/*
 * Indicator subclass holding one bar's RVI value and its signal line, as filled by
 * RelativeVigorIndexGenerator.updateIndicatorValues.
 */
package com.quarivio.indicators.generated;

import com.quarivio.models.shared.Indicator;

public class RelativeVigorIndex extends Indicator{

	double rvi;


    public double getRvi() {
        return rvi;
    }

    public void setRvi(double rvi) {
        this.rvi = rvi;
    }

	double rVISignal;

    public double getRVISignal() {
        return rVISignal;
    }

    public void setRVISignal(double rVISignal) {
        this.rVISignal = rVISignal;
    }

}
