/*
 * Serves both as the spec of an indicator, naming symbol, frame, type, name, id and parameters,
 * and as the base class of every computed reading, which adds its own value fields and a time.
 * Equality and hashing cover the six spec fields plus the runtime class, never the subclass
 * values. So specs work as set keys, and a reading never equals a bare spec.
 */
package com.quarivio.models.shared;

import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * An indicator spec (symbol, time frame, type and parameters) and the base of every indicator
 * value, which adds its time and its own value fields. Two specs are equal when all but the time
 * match.
 */
public class Indicator {
    private String symbol;
    private TimeFrame timeFrame;
    private IndicatorType type;
    private String name;
    private String indicatorId;
    private List<IndicatorParameter> parameters;
    private Date time;

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public TimeFrame getTimeFrame() {
        return timeFrame;
    }

    public void setTimeFrame(TimeFrame timeFrame) {
        this.timeFrame = timeFrame;
    }

    public IndicatorType getType() {
        return type;
    }

    public void setType(IndicatorType type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIndicatorId() {
        return indicatorId;
    }

    public void setIndicatorId(String indicatorId) {
        this.indicatorId = indicatorId;
    }

    public List<IndicatorParameter> getParameters() {
        return parameters;
    }

    public void setParameters(List<IndicatorParameter> parameters) {
        this.parameters = parameters;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // Uses getClass rather than instanceof, so a Momentum reading and an Indicator spec with
        // identical fields stay unequal.
        if (obj == null || getClass() != obj.getClass()) return false;
        Indicator other = (Indicator) obj;
        // The enums compare with ==. Parameters compare as lists, so the same pairs in another
        // order make two specs unequal.
        return Objects.equals(symbol, other.symbol) && timeFrame == other.timeFrame && type == other.type
                && Objects.equals(name, other.name) && Objects.equals(indicatorId, other.indicatorId)
                && Objects.equals(parameters, other.parameters);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals reads; a spec changed after going into a HashSet is no
        // longer found there.
        return Objects.hash(symbol, timeFrame, type, name, indicatorId, parameters);
    }

    @Override
    public String toString() {
        return "Indicator [symbol=" + symbol + ", timeFrame=" + timeFrame + ", type=" + type + ", name=" + name
                + ", indicatorId=" + indicatorId + ", parameters=" + parameters + "]";
    }
}
