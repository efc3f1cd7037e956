/*
 * Checks that TimeFrameCalculator aligns bar starts to the Central European clock, moving between
 * CET and CEST with daylight saving. It also checks that isNewTimeFrame tells when two ordered
 * instants fall in different bars. Days, weeks and months start at local midnight, and weeks begin
 * on Sunday.
 */
package com.quarivio.indicators.calculator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quarivio.models.shared.TimeFrame;

import java.time.Instant;
import java.util.Date;

import org.junit.jupiter.api.Test;

class TimeFrameCalculatorTest {

    static Date at(String instant) {
        return Date.from(Instant.parse(instant));
    }

    @Test
    void longFramesStartAtCalendarBoundariesInCet() {
        TimeFrameCalculator calculator = new TimeFrameCalculator();
        // Tuesday 2026-03-31 23:37:20 UTC is Wednesday 2026-04-01 01:37:20 CEST.
        Date date = at("2026-03-31T23:37:20Z");
        // 01:37:20 CEST falls in the H4 bar from 00:00 CEST, which is 22:00 UTC; D1 and MN start
        // at the same midnight because this is the first of the month.
        assertEquals(at("2026-03-31T22:00:00Z"), calculator.getTimeFrameStart(date, TimeFrame.H4));
        assertEquals(at("2026-03-31T22:00:00Z"), calculator.getTimeFrameStart(date, TimeFrame.D1));
        // The week began on Sunday 29 March at 00:00 CET, before the clocks moved forward that
        // night. So its UTC offset is one hour while the given date's is two.
        assertEquals(at("2026-03-28T23:00:00Z"), calculator.getTimeFrameStart(date, TimeFrame.W1));
        assertEquals(at("2026-03-31T22:00:00Z"), calculator.getTimeFrameStart(date, TimeFrame.MN));
        assertEquals(at("2026-03-31T23:00:00Z"), calculator.getTimeFrameStart(date, TimeFrame.H1));
        // The quarter-hour containing 01:37:20 starts at 01:30 CEST, which is 23:30 UTC.
        assertEquals(at("2026-03-31T23:30:00Z"), calculator.getTimeFrameStart(date, TimeFrame.M15));

        // Saturday 23:59 and Sunday 00:01 CET: a new week and day, the same month.
        Date saturday = at("2026-03-07T22:59:00Z");
        Date sunday = at("2026-03-07T23:01:00Z");
        assertTrue(calculator.isNewTimeFrame(saturday, sunday, TimeFrame.W1));
        assertTrue(calculator.isNewTimeFrame(saturday, sunday, TimeFrame.D1));
        assertFalse(calculator.isNewTimeFrame(saturday, sunday, TimeFrame.MN));
        // Tuesday 23:59 and Wednesday 00:01 CEST: a new month, the same week.
        assertTrue(calculator.isNewTimeFrame(at("2026-03-31T21:59:00Z"), at("2026-03-31T22:01:00Z"), TimeFrame.MN));
        assertFalse(calculator.isNewTimeFrame(at("2026-03-31T21:59:00Z"), at("2026-03-31T22:01:00Z"), TimeFrame.W1));
        // 03:59 and 04:01 CET are two H4 bars.
        assertTrue(calculator.isNewTimeFrame(at("2026-03-02T02:59:00Z"), at("2026-03-02T03:01:00Z"), TimeFrame.H4));
        // Instants given in reverse order, later one first, are refused.
        assertThrows(IllegalArgumentException.class, () -> calculator.isNewTimeFrame(sunday, saturday, TimeFrame.M1));
    }
}
