/*
 * Five numbered double slots for one reading, reached through getValue0 to getValue4 and their
 * setters, which store any value as given, NaN included. The slots are package-private, so code in
 * this package may write them directly, and each reads 0.0 until set. The models.indicator
 * AcceleratorOscillator keeps only one value.
 */
package com.quarivio.indicators.generated;

import com.quarivio.models.shared.Indicator;

/**
 * Value holder for one reading: the accelerator value and its four working buffers.
 */
public class AcceleratorOscillator extends Indicator {
    double value0;
    double value1;
    double value2;
    double value3;
    double value4;

    public double getValue0() {
        return value0;
    }

    public void setValue0(double value0) {
        this.value0 = value0;
    }

    public double getValue1() {
        return value1;
    }

    public void setValue1(double value1) {
        this.value1 = value1;
    }

    public double getValue2() {
        return value2;
    }

    public void setValue2(double value2) {
        this.value2 = value2;
    }

    public double getValue3() {
        return value3;
    }

    public void setValue3(double value3) {
        this.value3 = value3;
    }

    public double getValue4() {
        return value4;
    }

    public void setValue4(double value4) {
        this.value4 = value4;
    }
}
