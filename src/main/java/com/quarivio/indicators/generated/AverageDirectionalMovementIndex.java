/*
 * Six unchecked doubles for one reading. Beside the three published lines it keeps plusSdi,
 * minusSdi and temp, which no other class in this package set carries; the models.indicator
 * version holds only adx, plusDI and minusDI, spelling the DI names with capitals. Every field
 * reads 0.0 until its setter runs, and setting one never changes another.
 */
package com.quarivio.indicators.generated;

import com.quarivio.models.shared.Indicator;

/**
 * Value holder for one reading: ADX, the +DI and -DI lines and their working buffers.
 */
public class AverageDirectionalMovementIndex extends Indicator {
    double adx;
    double plusDi;
    double minusDi;
    double plusSdi;
    double minusSdi;
    double temp;

    public double getAdx() {
        return adx;
    }

    public void setAdx(double adx) {
        this.adx = adx;
    }

    public double getPlusDi() {
        return plusDi;
    }

    public void setPlusDi(double plusDi) {
        this.plusDi = plusDi;
    }

    public double getMinusDi() {
        return minusDi;
    }

    public void setMinusDi(double minusDi) {
        this.minusDi = minusDi;
    }

    public double getPlusSdi() {
        return plusSdi;
    }

    public void setPlusSdi(double plusSdi) {
        this.plusSdi = plusSdi;
    }

    public double getMinusSdi() {
        return minusSdi;
    }

    public void setMinusSdi(double minusSdi) {
        this.minusSdi = minusSdi;
    }

    public double getTemp() {
        return temp;
    }

    public void setTemp(double temp) {
        this.temp = temp;
    }
}
