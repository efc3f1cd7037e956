/*
 * Holds one bid/ask quote of a symbol at a moment. Symbol, prices and time are set only by the
 * constructor, while the broker and account tags may be added later. equals and hashCode include
 * both tags but toString omits them, so two ticks that print alike can still be unequal.
 */
package com.quarivio.models.shared;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;

/**
 * One price quote of a symbol.
 */
public class Tick implements Serializable {
    /**
     * A fixed id keeps serialized ticks readable across compatible changes of the fields.
     */
    private static final long serialVersionUID = 1L;

    private String symbol;
    private double bid;
    private double ask;
    private Date tickTime;
    private String brokerName;
    private String mt4username;

    public Tick(String symbol, double bid, double ask, Date tickTime) {
        this.symbol = symbol;
        this.bid = bid;
        this.ask = ask;
        this.tickTime = tickTime;
    }

    public String getSymbol() {
        return symbol;
    }

    public double getBid() {
        return bid;
    }

    public double getAsk() {
        return ask;
    }

    public Date getTickTime() {
        return tickTime;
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

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof Tick)) return false;
        Tick other = (Tick) obj;
        // Double.compare treats NaN as equal to itself and 0.0 as unlike -0.0, agreeing with the
        // Double hashes used inside Objects.hash.
        return Double.compare(bid, other.bid) == 0 && Double.compare(ask, other.ask) == 0
                && Objects.equals(symbol, other.symbol) && Objects.equals(tickTime, other.tickTime)
                && Objects.equals(brokerName, other.brokerName) && Objects.equals(mt4username, other.mt4username);
    }

    @Override
    public int hashCode() {
        return Objects.hash(symbol, bid, ask, tickTime, brokerName, mt4username);
    }

    @Override
    public String toString() {
        return "Tick [symbol=" + symbol + ", bid=" + bid + ", ask=" + ask + ", tickTime=" + tickTime + "]";
    }
}
