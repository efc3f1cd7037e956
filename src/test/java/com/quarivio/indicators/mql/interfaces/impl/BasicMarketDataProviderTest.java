/*
 * Checks a market data provider built by TestBars over a list of one-minute bars, oldest first,
 * against values worked out by hand from the same list. Shift 0 is the last list element, so shift
 * s reads index size - 1 - s. The tests cover bar lookups, coarser frames folded from minute bars,
 * property queries, indicator shifts, the tick-driven indicatorCounted count, and the refusal of
 * other symbols, nulls and unknown properties.
 */
package com.quarivio.indicators.mql.interfaces.impl;

import static com.quarivio.indicators.TestBars.SYMBOL;
import static com.quarivio.indicators.mql.constants.MqlConstants.MODE_SMA;
import static com.quarivio.indicators.mql.constants.MqlConstants.PRICE_CLOSE;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.quarivio.indicators.TestBars;
import com.quarivio.indicators.mql.constants.MqlConstants;
import com.quarivio.models.shared.Bar;
import com.quarivio.models.shared.Tick;
import com.quarivio.models.shared.TimeFrame;

import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

class BasicMarketDataProviderTest {

    /**
     * Three hundred minute bars shared by all tests; most take the first 50, whose newest bar is
     * index 49.
     */
    static final List<Bar> BARS = TestBars.walk(300, TimeFrame.M1);

    @Test
    void iMAWithAMaShiftReadsTheBarThatManyBarsOlder() {
        BasicMarketDataProvider provider = TestBars.provider(BARS);
        // A moving-average shift of 3 read at bar shift 1 must equal an unshifted average at shift
        // 1 + 3 = 4; the last assert shows the shift changed the result.
        double shifted = provider.iMA(SYMBOL, TimeFrame.M1, 14, 3, MODE_SMA, PRICE_CLOSE, 1);
        assertEquals(provider.iMA(SYMBOL, TimeFrame.M1, 14, 0, MODE_SMA, PRICE_CLOSE, 4), shifted, 1e-12);
        assertNotEquals(provider.iMA(SYMBOL, TimeFrame.M1, 14, 0, MODE_SMA, PRICE_CLOSE, 1), shifted);
    }

    @Test
    void iBarShiftFindsABarByTheOpenTimeThatITimeGives() {
        BasicMarketDataProvider provider = TestBars.provider(BARS.subList(0, 50));
        for (int shift : new int[] {0, 1, 9, 48}) {
            Date open = provider.iTime(SYMBOL, TimeFrame.M1, shift);
            // Exact and inexact searches agree when the time is an existing open time.
            assertEquals(shift, provider.iBarShift(SYMBOL, TimeFrame.M1, open, true));
            assertEquals(shift, provider.iBarShift(SYMBOL, TimeFrame.M1, open, false));
        }
        // An hour before the first bar opened, the exact search gives -1 and the inexact one falls
        // back to the oldest bar, shift 49.
        Date beforeAll = new Date(TestBars.START - 3600000L);
        assertEquals(-1, provider.iBarShift(SYMBOL, TimeFrame.M1, beforeAll, true));
        assertEquals(49, provider.iBarShift(SYMBOL, TimeFrame.M1, beforeAll, false));
    }

    @Test
    void marketDataQueriesAnswerFromTheBarsAndTicks() {
        List<Bar> bars = BARS.subList(0, 50);
        BasicMarketDataProvider provider = TestBars.provider(bars);
        Bar newest = bars.get(49);
        assertEquals(0.00001, provider.marketInfo(SYMBOL, MqlConstants.MODE_POINT), 1e-15);
        assertEquals(5, provider.marketInfo(SYMBOL, MqlConstants.MODE_DIGITS));
        // Property 9 gives the newest close, and property 10 gives that close plus 0.0002.
        assertEquals(newest.getClose(), provider.marketInfo(SYMBOL, 9), 1e-12);
        assertEquals(newest.getClose() + 0.0002, provider.marketInfo(SYMBOL, 10), 1e-12);
        // Property 5 gives epoch milliseconds 45 s after the newest bar opened, with zero
        // tolerance.
        assertEquals(newest.getTime().getTime() + 45000, provider.marketInfo(SYMBOL, 5), 0);
        // The high and low properties span all 50 bars, not only the newest.
        assertEquals(bars.stream().mapToDouble(Bar::getHigh).max().getAsDouble(), provider.marketInfo(SYMBOL, MqlConstants.MODE_HIGH), 1e-12);
        assertEquals(bars.stream().mapToDouble(Bar::getLow).min().getAsDouble(), provider.marketInfo(SYMBOL, MqlConstants.MODE_LOW), 1e-12);

        assertEquals(50, provider.iBars(SYMBOL, TimeFrame.M1));
        // Fifty minute bars fold into 50 / 5 = 10 five-minute bars.
        assertEquals(10, provider.iBars(SYMBOL, TimeFrame.M5));
        Bar third = bars.get(47);
        assertEquals(third.getOpen(), provider.iOpen(SYMBOL, TimeFrame.M1, 2), 1e-12);
        assertEquals(third.getHigh(), provider.iHigh(SYMBOL, TimeFrame.M1, 2), 1e-12);
        assertEquals(third.getLow(), provider.iLow(SYMBOL, TimeFrame.M1, 2), 1e-12);
        assertEquals(third.getClose(), provider.iClose(SYMBOL, TimeFrame.M1, 2), 1e-12);
        assertEquals((long) third.getVolume(), provider.iVolume(SYMBOL, TimeFrame.M1, 2));
        assertEquals(third.getTime(), provider.iTime(SYMBOL, TimeFrame.M1, 2));
        // The minute bars open 0 to 49 minutes after START, so five-minute bars open at 0, 5, ...,
        // 45.
        assertEquals(new Date(TestBars.START + 45 * 60000L), provider.iTime(SYMBOL, TimeFrame.M5, 0));

        // The strict comparisons keep the earlier shift on ties, so the provider must also prefer
        // the newer of equal bars.
        int highest = 0;
        int lowest = 0;
        for (int shift = 0; shift < 10; shift++) {
            highest = bars.get(49 - shift).getHigh() > bars.get(49 - highest).getHigh() ? shift : highest;
            lowest = bars.get(49 - shift).getLow() < bars.get(49 - lowest).getLow() ? shift : lowest;
        }
        assertEquals(highest, provider.iHighest(SYMBOL, TimeFrame.M1, MqlConstants.MODE_HIGH, 10, 0));
        assertEquals(lowest, provider.iLowest(SYMBOL, TimeFrame.M1, MqlConstants.MODE_LOW, 10, 0));
        // Start 45 with count 10 needs shifts 45 to 54, past the oldest shift 49.
        assertEquals(-1, provider.iHighest(SYMBOL, TimeFrame.M1, MqlConstants.MODE_HIGH, 10, 45));
        // Type 4 is the volume: with none traded, the window's first bar is the highest.
        List<Bar> quiet = TestBars.walk(20, TimeFrame.M1);
        quiet.forEach(bar -> bar.setVolume(0));
        assertEquals(3, TestBars.provider(quiet).iHighest(SYMBOL, TimeFrame.M1, 4, 5, 3));

        // Indices 39 to 48 are shifts 10 to 1, the bars a period-10 average at shift 1 covers.
        double sum = 0;
        for (int k = 39; k <= 48; k++) {
            sum += bars.get(k).getClose();
        }
        assertEquals(sum / 10, provider.iMA(SYMBOL, TimeFrame.M1, 10, 0, MqlConstants.MODE_SMA, MqlConstants.PRICE_CLOSE, 1), 1e-12);
        // TestBars.rsi is indexed oldest first, so element 48 is shift 1.
        assertEquals(TestBars.rsi(bars, 14)[48], provider.iRSI(SYMBOL, TimeFrame.M1, 14, MqlConstants.PRICE_CLOSE, 1), 1e-9);
    }

    @Test
    void indicatorCountedLeavesOutTheBarsChangedSinceTheLastTick() {
        BasicMarketDataProvider provider = TestBars.provider(BARS.subList(0, 50));
        provider.iMA(SYMBOL, TimeFrame.M1, 10, 0, MqlConstants.MODE_SMA, MqlConstants.PRICE_CLOSE, 0);
        // No tick has reached the provider yet, and the count is 0.
        assertEquals(0, provider.indicatorCounted(SYMBOL, TimeFrame.M1));

        // This tick falls 50 s into the newest bar, which opened 49 minutes after START, so every
        // bar but that one counts: 49.
        provider.updateMarketInfo(new Tick(SYMBOL, 1.1, 1.1002, new Date(TestBars.START + 49 * 60000L + 50000L)));
        provider.iMA(SYMBOL, TimeFrame.M1, 10, 0, MqlConstants.MODE_SMA, MqlConstants.PRICE_CLOSE, 0);
        assertEquals(49, provider.indicatorCounted(SYMBOL, TimeFrame.M1));

        // This tick lands 5 s into the next minute, and the count still stays at 49.
        provider.updateMarketInfo(new Tick(SYMBOL, 1.1, 1.1002, new Date(TestBars.START + 50 * 60000L + 5000L)));
        provider.iMA(SYMBOL, TimeFrame.M1, 10, 0, MqlConstants.MODE_SMA, MqlConstants.PRICE_CLOSE, 0);
        assertEquals(49, provider.indicatorCounted(SYMBOL, TimeFrame.M1));
    }

    @Test
    void queriesRefuseOtherSymbolsMissingArgumentsAndUnknownProperties() {
        BasicMarketDataProvider provider = TestBars.provider(BARS.subList(0, 5));
        // Only SYMBOL is served; another symbol is refused for bars and properties alike.
        assertThrows(UnsupportedOperationException.class, () -> provider.iClose("GBPUSD", TimeFrame.M1, 0));
        assertThrows(UnsupportedOperationException.class, () -> provider.marketInfo("GBPUSD", 9));
        assertThrows(UnsupportedOperationException.class, () -> provider.marketInfo(SYMBOL, 99));
        assertThrows(NullPointerException.class, () -> provider.marketInfo(null, 9));
        assertThrows(NullPointerException.class, () -> provider.iClose(SYMBOL, null, 0));
        assertThrows(NullPointerException.class, () -> provider.iBarShift(SYMBOL, TimeFrame.M1, null, true));
        assertThrows(NullPointerException.class, () -> provider.iHighest(SYMBOL, TimeFrame.M1, null, 2, 0));
        assertThrows(NullPointerException.class, () -> provider.iCustom(SYMBOL, TimeFrame.M1, "", 0, 0));
        // A provider built from TestBars.marketInfo() alone, without the bar list, answers -1 for
        // property 9 instead of throwing.
        assertEquals(-1, new BasicMarketDataProvider(TestBars.marketInfo()).marketInfo(SYMBOL, 9));
    }
}
