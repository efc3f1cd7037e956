/*
 * The accessors for adx are getADX and setADX, so tools that take property names from accessors
 * see a name built from ADX while the field is adx; minusDI and plusDI follow their fields.
 */
package com.quarivio.models.indicator;

import com.quarivio.models.shared.Indicator;

/**
 * AverageDirectionalMovementIndex reading at a bar: adx, minusDI, plusDI.
 */
public class AverageDirectionalMovementIndex extends Indicator {
    double adx;
    double minusDI;
    double plusDI;

    public double getADX() {
        return adx;
    }

    public void setADX(double adx) {
        this.adx = adx;
    }

    public double getMinusDI() {
        return minusDI;
    }

    public void setMinusDI(double minusDI) {
        this.minusDI = minusDI;
    }

    public double getPlusDI() {
        return plusDI;
    }

    public void setPlusDI(double plusDI) {
        this.plusDI = plusDI;
    }
}
