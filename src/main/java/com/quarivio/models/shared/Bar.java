/*
 * Holds one price bar of a symbol in one TimeFrame: open, high, low, close, time and volume, plus
 * broker, account and id tags that only setters fill. It is a mutable holder that checks nothing
 * and does not override equals, so bars compare by identity. Callers such as the test walk keep
 * low at or below open and close, and high at or above them.
 */
package com.quarivio.models.shared;

import java.util.Date;

/**
 * One OHLC bar of a symbol in one time frame.
 */
public class Bar {
    private String symbol;
    private double open;
    private double high;
    private double low;
    private double close;
    /**
     * This time is not forced to the period start: the tests expect a bar replaced from a
     * DataHolder to take that holder's tick time.
     */
    private Date time;
    /**
     * A double. For bars built from ticks, the tests expect the sum of the volumes passed with
     * each tick, e.g. 3 + 2 = 5.
     */
    private double volume;
    private TimeFrame timeframe;
    private int index;
    private String brokerName;
    private String mt4username;
    private String identifier;
    private String id;

    public Bar() {
    }

    /**
     * Leaves index at 0 and the broker, account, identifier and id strings null.
     */
    public Bar(String symbol, double open, double high, double low, double close, Date time, double volume, TimeFrame timeframe) {
        this.symbol = symbol;
        this.open = open;
        this.high = high;
        this.low = low;
        this.close = close;
        this.time = time;
        this.volume = volume;
        this.timeframe = timeframe;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public double getOpen() {
        return open;
    }

    public void setOpen(double open) {
        this.open = open;
    }

    public double getHigh() {
        return high;
    }

    public void setHigh(double high) {
        this.high = high;
    }

    public double getLow() {
        return low;
    }

    public void setLow(double low) {
        this.low = low;
    }

    public double getClose() {
        return close;
    }

    public void setClose(double close) {
        this.close = close;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public double getVolume() {
        return volume;
    }

    public void setVolume(double volume) {
        this.volume = volume;
    }

    public TimeFrame getTimeframe() {
        return timeframe;
    }

    public void setTimeframe(TimeFrame timeframe) {
        this.timeframe = timeframe;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getBrokerName() {
        return brokerName;
    }

    public void setBrokerName(String brokerName) {
        this.brokerName = brokerName;
    }

    public String getMt4username() {
        return mt4username;
    }

    public void setMt4username(String mt4username) {
        this.mt4username = mt4username;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
