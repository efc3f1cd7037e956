/*
 * Five Ichimoku lines held as plain doubles in alphabetical field order, one getter and setter
 * each. All five are stored as given for a single reading; nothing here shifts any span forward or
 * back in time, so placing each value on its bar is up to the code that fills the holder, and any
 * line never set reads 0.0.
 */
package com.quarivio.models.indicator;

import com.quarivio.models.shared.Indicator;

/**
 * Ichimoku reading at a bar: chinkouSpan, kijunSen, senkouSpanA, senkouSpanB, tenkanSen.
 */
public class Ichimoku extends Indicator {
    double chinkouSpan;
    double kijunSen;
    double senkouSpanA;
    double senkouSpanB;
    double tenkanSen;

    public double getChinkouSpan() {
        return chinkouSpan;
    }

    public void setChinkouSpan(double chinkouSpan) {
        this.chinkouSpan = chinkouSpan;
    }

    public double getKijunSen() {
        return kijunSen;
    }

    public void setKijunSen(double kijunSen) {
        this.kijunSen = kijunSen;
    }

    public double getSenkouSpanA() {
        return senkouSpanA;
    }

    public void setSenkouSpanA(double senkouSpanA) {
        this.senkouSpanA = senkouSpanA;
    }

    public double getSenkouSpanB() {
        return senkouSpanB;
    }

    public void setSenkouSpanB(double senkouSpanB) {
        this.senkouSpanB = senkouSpanB;
    }

    public double getTenkanSen() {
        return tenkanSen;
    }

    public void setTenkanSen(double tenkanSen) {
        this.tenkanSen = tenkanSen;
    }
}
