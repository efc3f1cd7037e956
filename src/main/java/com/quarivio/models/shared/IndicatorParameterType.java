/*
 * Wraps a parameter name and compares by it alone, so separately built types with the same name,
 * or with null names on both sides, are equal.
 */
package com.quarivio.models.shared;

import java.util.Objects;

/**
 * The name of an indicator parameter, e.g. "MA method".
 */
public class IndicatorParameterType {
    private String name;

    public IndicatorParameterType() {
    }

    public IndicatorParameterType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof IndicatorParameterType)) return false;
        return Objects.equals(name, ((IndicatorParameterType) obj).name);
    }

    @Override
    public int hashCode() {
        // Objects.hashCode gives 0 for a null name, which matches equals.
        return Objects.hashCode(name);
    }
}
