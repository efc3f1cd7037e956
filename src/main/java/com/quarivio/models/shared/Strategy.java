/*
 * Pairs an id with the Symbol it trades; a mutable holder with no checks, compared by identity.
 */
package com.quarivio.models.shared;

/**
 * A trading strategy: its owner id and the symbol it trades.
 */
public class Strategy {
    private String id;
    private Symbol symbol;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Symbol getSymbol() {
        return symbol;
    }

    public void setSymbol(Symbol symbol) {
        this.symbol = symbol;
    }
}
