/*
 * Decides whether two instants fall into different bars of a timeframe, and finds the instant a
 * bar starts. MN, W1, D1 and H4 are aligned to calendar boundaries in the configured time zone
 * (CET unless one is given). Shorter frames are aligned by dividing epoch milliseconds by a fixed
 * period, so their boundaries follow the epoch and not the zone. isNewTimeFrame compares the
 * starts from getTimeFrameStart for calendar frames and bucket counts from getTimeFramePeriod for
 * the rest.
 */
package com.quarivio.indicators.calculator;

import com.quarivio.models.shared.TimeFrame;
import com.newrelic.api.agent.Trace;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeFrameCalculator {
    /**
     * Period lengths in milliseconds; W1 is 7 × 24 h = 604,800,000, which still fits in an int.
     */
    private static final int PERIOD_M1_TIMEFRAME = 60 * 1000;
    private static final int PERIOD_M5_TIMEFRAME = 5 * PERIOD_M1_TIMEFRAME;
    private static final int PERIOD_M15_TIMEFRAME = 3 * PERIOD_M5_TIMEFRAME;
    private static final int PERIOD_M30_TIMEFRAME = 2 * PERIOD_M15_TIMEFRAME;
    private static final int PERIOD_H1_TIMEFRAME = 2 * PERIOD_M30_TIMEFRAME;
    private static final int PERIOD_H4_TIMEFRAME = 4 * PERIOD_H1_TIMEFRAME;
    private static final int PERIOD_D1_TIMEFRAME = 6 * PERIOD_H4_TIMEFRAME;
    private static final int PERIOD_W1_TIMEFRAME = 7 * PERIOD_D1_TIMEFRAME;
    private static final String DEFAULT_TIMEZONE = "CET";

    private String timeZone;

    public TimeFrameCalculator() {
        this(DEFAULT_TIMEZONE);
    }

    public TimeFrameCalculator(final String timeZone) {
        this.timeZone = timeZone;
    }

    @Trace(dispatcher=true)
    public boolean isNewTimeFrame(Date previous, Date current, TimeFrame timeFrame) {
        // Equal instants pass this check and report no new bar.
        if (current.getTime() < previous.getTime()) {
            throw new IllegalArgumentException("Previous date can't be bigger than a current one");
        }

        if (timeFrame == TimeFrame.MN || timeFrame == TimeFrame.W1 || timeFrame == TimeFrame.D1 || timeFrame == TimeFrame.H4) {
            Date previousStartDate = getTimeFrameStart(previous, timeFrame);
            Date currentStartDate = getTimeFrameStart(current, timeFrame);
            if (previousStartDate.getTime() != currentStartDate.getTime()) {
                return true;
            } else {
                return false;
            }
        } else {
            int timeFramePeriod = getTimeFramePeriod(timeFrame);

            // Integer division buckets each instant. For example, with M5 (300,000 ms), 299,999
            // and 300,000 give counts 0 and 1, so a new bar starts.
            int previousPeriodCount = (int)(previous.getTime() / timeFramePeriod);
            int currentPeriodCount = (int)(current.getTime() / timeFramePeriod);

            if (previousPeriodCount == currentPeriodCount) {
                return false;
            } else {
                return true;
            }
        }
    }

    @Trace(dispatcher=true)
    public Date getTimeFrameStart(Date date, TimeFrame timeFrame) {
        Date timeFrameStart = null;
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone(timeZone));
        calendar.setFirstDayOfWeek(Calendar.SUNDAY);
        calendar.setTime(date);

        // Cases fall through. MN sets day 1 and then runs the D1 and H4 steps. W1 moves to Sunday
        // of the same week, D1 zeros the hour, and H4 rounds the hour down to a multiple of 4, so
        // 14:37 becomes 12:00.
        switch (timeFrame) {
            case MN:
                calendar.set(Calendar.DAY_OF_MONTH, 1);
            case W1:
                // MN also falls into this case; the guard keeps a month start from being moved to
                // a Sunday.
                if (timeFrame != TimeFrame.MN) {
                    calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
                }
            case D1:
                calendar.set(Calendar.HOUR_OF_DAY, 0);
            case H4:
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                calendar.set(Calendar.HOUR_OF_DAY, hour - (hour % 4));
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);

                timeFrameStart = calendar.getTime();
                break;
            default:
                int timeFramePeriod = getTimeFramePeriod(timeFrame);
                // Subtracts the remainder of epoch milliseconds. For example, M15 at 10:07:30 UTC
                // yields 10:00:00 UTC whatever timeZone holds.
                int timeFrameRemainder = (int) (date.getTime() % timeFramePeriod);

                timeFrameStart = new Date(date.getTime() - timeFrameRemainder);
                break;
        }
        return timeFrameStart;
    }

    /**
     * MN has no fixed length and throws here, which is why both callers handle it in their
     * calendar branches.
     */
    @Trace(dispatcher=true)
    private int getTimeFramePeriod(TimeFrame timeFrame) {
        switch (timeFrame) {
            case W1:
                return PERIOD_W1_TIMEFRAME;
            case D1:
                return PERIOD_D1_TIMEFRAME;
            case H4 :
                return PERIOD_H4_TIMEFRAME;
            case H1:
                return PERIOD_H1_TIMEFRAME;
            case M30:
                return PERIOD_M30_TIMEFRAME;
            case M15:
                return PERIOD_M15_TIMEFRAME;
            case M5:
                return PERIOD_M5_TIMEFRAME;
            case M1:
                return PERIOD_M1_TIMEFRAME;
            default:
                throw new IllegalArgumentException("Unexpected input parameter: " + timeFrame);
        }
    }
}
