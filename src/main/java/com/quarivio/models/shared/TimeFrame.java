/*
 * Maps each period to its length in minutes and back. getTimeFrame scans values(), so 240 returns
 * H4, and an unlisted count such as 2 throws IllegalArgumentException.
 */
package com.quarivio.models.shared;

/**
 * Chart periods, each with its MQL4 value in minutes.
 */
public enum TimeFrame {
    M1(1),
    M5(5),
    M15(15),
    M30(30),
    H1(60),
    H4(240),
    D1(1440),
    W1(10080),
    MN(43200);

    private final int mqlValue;

    TimeFrame(int mqlValue) {
        this.mqlValue = mqlValue;
    }

    public int getMqlValue() {
        return mqlValue;
    }

    public static TimeFrame getTimeFrame(int mqlValue) {
        for (TimeFrame timeFrame : values()) {
            if (timeFrame.mqlValue == mqlValue) {
                return timeFrame;
            }
        }
        throw new IllegalArgumentException("Unknown time frame value: " + mqlValue);
    }
}
