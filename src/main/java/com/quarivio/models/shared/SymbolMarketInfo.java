/*
 * Holds one symbol's trading properties as plain numbers, each with a getter and setter, and
 * derives or checks nothing. The tests fill only symbol and digits, leaving every other field at
 * 0. They pass the object to the manager's addSymbol, which must come before any tick, warm-up bar
 * or spec for that symbol.
 */
package com.quarivio.models.shared;

/**
 * A symbol's trading properties, as MarketInfo reports them.
 */
public class SymbolMarketInfo {
    /**
     * The key the manager files data under; the tests expect ticks, warm-up bars and specs for a
     * symbol never added this way to throw IllegalArgumentException.
     */
    private String symbol;
    /**
     * Count of price decimals; the tests use 5, so prices carry five decimals, e.g. 1.10012.
     */
    private int digits;
    private double stopLevel;
    private double lotSize;
    private double tickValue;
    private double tickSize;
    private double minLot;
    private double lotStep;
    private double maxLot;
    private double marginInit;
    private double marginMaintenance;
    private double marginRequired;

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public int getDigits() {
        return digits;
    }

    public void setDigits(int digits) {
        this.digits = digits;
    }

    public double getStopLevel() {
        return stopLevel;
    }

    public void setStopLevel(double stopLevel) {
        this.stopLevel = stopLevel;
    }

    public double getLotSize() {
        return lotSize;
    }

    public void setLotSize(double lotSize) {
        this.lotSize = lotSize;
    }

    public double getTickValue() {
        return tickValue;
    }

    public void setTickValue(double tickValue) {
        this.tickValue = tickValue;
    }

    public double getTickSize() {
        return tickSize;
    }

    public void setTickSize(double tickSize) {
        this.tickSize = tickSize;
    }

    public double getMinLot() {
        return minLot;
    }

    public void setMinLot(double minLot) {
        this.minLot = minLot;
    }

    public double getLotStep() {
        return lotStep;
    }

    public void setLotStep(double lotStep) {
        this.lotStep = lotStep;
    }

    public double getMaxLot() {
        return maxLot;
    }

    public void setMaxLot(double maxLot) {
        this.maxLot = maxLot;
    }

    public double getMarginInit() {
        return marginInit;
    }

    public void setMarginInit(double marginInit) {
        this.marginInit = marginInit;
    }

    public double getMarginMaintenance() {
        return marginMaintenance;
    }

    public void setMarginMaintenance(double marginMaintenance) {
        this.marginMaintenance = marginMaintenance;
    }

    public double getMarginRequired() {
        return marginRequired;
    }

    public void setMarginRequired(double marginRequired) {
        this.marginRequired = marginRequired;
    }
}
