/*
 * Pairs a parameter name, held as IndicatorParameterType, with its value kept as text. Equality
 * and hash cover both, null included, so equal lists of pairs make equal Indicator specs.
 */
package com.quarivio.models.shared;

import java.util.Objects;

/**
 * One named value of an indicator spec, e.g. "Period" = "14".
 */
public class IndicatorParameter {
    private IndicatorParameterType type;
    /**
     * The tests expect a non-numeric Period such as "ten" to make addIndicators throw
     * NumberFormatException.
     */
    private String value;

    public IndicatorParameter() {
    }

    public IndicatorParameter(IndicatorParameterType type, String value) {
        this.type = type;
        this.value = value;
    }

    public IndicatorParameterType getType() {
        return type;
    }

    public void setType(IndicatorParameterType type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof IndicatorParameter)) return false;
        IndicatorParameter other = (IndicatorParameter) obj;
        return Objects.equals(type, other.type) && Objects.equals(value, other.value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, value);
    }

    @Override
    public String toString() {
        // Prints e.g. Period=14, or null=14 when type is unset.
        return (type == null ? null : type.getName()) + "=" + value;
    }
}
