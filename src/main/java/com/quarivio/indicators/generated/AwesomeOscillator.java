/*
 * Three numbered slots, value0 to value2, each an unchecked double starting at 0.0; getters and
 * setters are the only behaviour. Its models.indicator namesake has a single value field instead.
 */
package com.quarivio.indicators.generated;

import com.quarivio.models.shared.Indicator;

/**
 * Value holder for one reading: the awesome value and its two working buffers.
 */
public class AwesomeOscillator extends Indicator {
    double value0;
    double value1;
    double value2;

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
}
