/*
 * Carries two per-bar values, bulls and temp, through plain getters and setters, in the same
 * layout as the Bears Power model.
 */
package com.quarivio.indicators.generated;

import com.quarivio.models.shared.Indicator;

public class BullsPower extends Indicator {
    double bulls;
    double temp;

    public double getBulls() {
        return bulls;
    }

    public void setBulls(double bulls) {
        this.bulls = bulls;
    }

    public double getTemp() {
        return temp;
    }

    public void setTemp(double temp) {
        this.temp = temp;
    }

}
