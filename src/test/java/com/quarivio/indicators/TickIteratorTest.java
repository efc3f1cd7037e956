/*
 * Checks that TickIterator turns bars into ticks, four per bar in open, high, low, close order.
 * Each tick carries the price as bid, an ask raised by a fixed spread, a share of the bar's volume
 * and a time spread evenly across the bar. The iterator is drained with hasNext and next, and must
 * then report that it is exhausted.
 */
package com.quarivio.indicators;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.quarivio.indicators.model.VolumedTick;
import com.quarivio.models.shared.Bar;
import com.quarivio.models.shared.TimeFrame;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import org.junit.jupiter.api.Test;

class TickIteratorTest {

    @Test
    void eachBarBecomesFourVolumedTicksOpenHighLowClose() {
        List<Bar> bars = TestBars.walk(2, TimeFrame.M5);
        bars.get(0).setVolume(10);
        // The second argument is the spread, so every ask must read bid + 0.0002.
        TickIterator iterator = new TickIterator(bars.iterator(), 0.0002, TimeFrame.M5);
        List<VolumedTick> ticks = new ArrayList<>();
        while (iterator.hasNext()) {
            ticks.add((VolumedTick) iterator.next());
        }

        assertEquals(8, ticks.size());
        Bar first = bars.get(0);
        double[] bids = {first.getOpen(), first.getHigh(), first.getLow(), first.getClose()};
        // Volume 10 is split as 10 / 4 = 2 for each of the first three ticks, and the close takes
        // the remainder 10 - 3 * 2 = 4.
        long[] volumes = {2, 2, 2, 4};
        for (int i = 0; i < 4; i++) {
            VolumedTick tick = ticks.get(i);
            assertEquals(bids[i], tick.getBid(), 1e-12);
            assertEquals(bids[i] + 0.0002, tick.getAsk(), 1e-12);
            assertEquals(volumes[i], tick.getVolume());
            // An M5 bar lasts 300000 ms, so the four ticks sit 300000 / 4 = 75000 ms apart from
            // the bar's open time.
            assertEquals(first.getTime().getTime() + i * 75000L, tick.getTickTime().getTime());
        }
        // The next bar's first tick starts exactly at that bar's time.
        assertEquals(bars.get(1).getTime(), ticks.get(4).getTickTime());
        assertFalse(iterator.hasNext());
        // Once exhausted, next must throw instead of returning null.
        assertThrows(NoSuchElementException.class, iterator::next);
    }
}
