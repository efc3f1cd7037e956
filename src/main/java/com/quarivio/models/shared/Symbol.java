/*
 * Holds one name; equals is not overridden, so instances compare by identity.
 */
package com.quarivio.models.shared;

/**
 * A traded symbol, by name.
 */
public class Symbol {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
