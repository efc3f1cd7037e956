/*
 * Holds one bar's Bears Power output: bears is the bar's low minus its moving average, and temp is
 * that average.
 */
package com.quarivio.indicators.generated;

import com.quarivio.models.shared.Indicator;

public class BearsPower extends Indicator {
    double bears;
    double temp;

    public double getBears() {
        return bears;
    }

    public void setBears(double bears) {
        this.bears = bears;
    }

    public double getTemp() {
        return temp;
    }

    public void setTemp(double temp) {
        this.temp = temp;
    }

}
