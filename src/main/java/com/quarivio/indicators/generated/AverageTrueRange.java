/*
 * Holds one bar's Average True Range output: atr is the averaged value, and temp is the raw true
 * range behind it.
 */
package com.quarivio.indicators.generated;

import com.quarivio.models.shared.Indicator;

public class AverageTrueRange extends Indicator {
    double atr;
    double temp;

    public double getAtr() {
        return atr;
    }

    public void setAtr(double atr) {
        this.atr = atr;
    }

    public double getTemp() {
        return temp;
    }

    public void setTemp(double temp) {
        this.temp = temp;
    }

}
