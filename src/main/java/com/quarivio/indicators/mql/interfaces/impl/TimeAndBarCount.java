/*
 * Immutable pair of a tick time, held as a long, and the changed-bar count at that time; both are
 * fixed at construction.
 */
package com.quarivio.indicators.mql.interfaces.impl;

/**
 * A tick time and the changed-bar count taken at it.
 */
public class TimeAndBarCount {
    private final long time;
    private final int count;

    public TimeAndBarCount(long time, int count) {
        this.time = time;
        this.count = count;
    }

    public long getTime() {
        return time;
    }

    public int getCount() {
        return count;
    }
}
