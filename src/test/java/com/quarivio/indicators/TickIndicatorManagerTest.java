/*
 * Checks how the tick manager builds bars of every TimeFrame from ticks and supplied bars, keeps
 * indicator specs, and fills DataHolder results. Every test first calls addSymbol, since ticks,
 * warm-up bars and specs for an unknown symbol throw IllegalArgumentException. Bars are inspected
 * through the per-symbol TickDataManager, where shift 0 is the newest bar and higher shifts go
 * back in time.
 */
package com.quarivio.indicators;

import static com.quarivio.indicators.TestBars.spec;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quarivio.indicators.mql.constants.MqlConstants;
import com.quarivio.indicators.mql.interfaces.impl.BasicMarketDataProvider;
import com.quarivio.models.DataHolder;
import com.quarivio.models.shared.Bar;
import com.quarivio.models.shared.Indicator;
import com.quarivio.models.shared.IndicatorType;
import com.quarivio.models.shared.Tick;
import com.quarivio.models.shared.TimeFrame;

import java.time.Instant;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class TickIndicatorManagerTest {

    static Tick tick(String time, double bid) {
        // The ask is always the bid plus 0.0002.
        return new Tick("EURUSD", bid, bid + 0.0002, Date.from(Instant.parse(time)));
    }

    @Test
    void ticksOfTwoMinutesMakeTwoM1BarsAndOneM5Bar() {
        TickIndicatorManager manager = new TickIndicatorManager();
        manager.addSymbol(TestBars.marketInfo());

        // Two ticks fall in the first minute and one in the second. The third tick opens a new M1
        // bar, but 10:01 is still inside the M5 bar that began at 10:00, so only M1 is flagged
        // changed.
        manager.tick(tick("2026-03-02T10:00:10Z", 1.1000), 1);
        manager.tick(tick("2026-03-02T10:00:40Z", 1.1010), 1);
        manager.tick(tick("2026-03-02T10:01:05Z", 1.0990), 1);
        TickDataManager data = manager.tickDataManagers.get("EURUSD");
        assertTrue(data.isTimeFrameChanged(TimeFrame.M1));
        assertFalse(data.isTimeFrameChanged(TimeFrame.M5));
        manager.tick(tick("2026-03-02T10:01:30Z", 1.1005), 1);

        assertEquals(2, manager.getBarNumber("EURUSD", TimeFrame.M1));
        assertEquals(1, manager.getBarNumber("EURUSD", TimeFrame.M5));

        Bar firstMinute = data.getBarWithShift(TimeFrame.M1, 1);
        // Bars are built from bids, and each tick carries volume 1, so volume is the tick count.
        // The first minute holds 1.1000 and 1.1010, and the M5 bar holds all four ticks.
        assertBar(firstMinute, 1.1000, 1.1010, 1.1000, 1.1010, 2);
        assertBar(data.getLatestBar(TimeFrame.M1), 1.0990, 1.1005, 1.0990, 1.1005, 2);
        assertBar(data.getLatestBar(TimeFrame.M5), 1.1000, 1.1010, 1.0990, 1.1005, 4);

        // Both the data manager and the manager reject a symbol never added.
        assertThrows(IllegalArgumentException.class, () -> data.tick(new Tick("GBPUSD", 1.3, 1.3, new Date())));
        assertThrows(IllegalArgumentException.class, () -> manager.getBarNumber("GBPUSD", TimeFrame.M1));
    }

    static void assertBar(Bar bar, double open, double high, double low, double close, double volume) {
        assertEquals(open, bar.getOpen(), 1e-9, "open");
        assertEquals(high, bar.getHigh(), 1e-9, "high");
        assertEquals(low, bar.getLow(), 1e-9, "low");
        assertEquals(close, bar.getClose(), 1e-9, "close");
        assertEquals(volume, bar.getVolume(), 1e-9, "volume");
    }

    @Test
    void warmUpBarsFillTheirTimeFrameAndTheNextTickOpensTheOthers() {
        TickIndicatorManager manager = new TickIndicatorManager();
        manager.addSymbol(TestBars.marketInfo());
        // The 299 M1 bars cover minutes 0 to 298 after START.
        List<Bar> history = TestBars.walk(299, TimeFrame.M1);

        // Warm-up bars must match the named time frame and a known symbol.
        assertThrows(IllegalArgumentException.class, () -> manager.warmUpBars("EURUSD", TimeFrame.M5, history));
        assertThrows(IllegalArgumentException.class, () -> manager.warmUpBars("GBPUSD", TimeFrame.M1, history));
        manager.warmUpBars("EURUSD", TimeFrame.M1, history);
        assertEquals(299, manager.getBarNumber("EURUSD", TimeFrame.M1));

        // This tick falls in minute 299, right after the last warm-up bar, so M1 grows to 300. The
        // other frames, empty until now, each get their first bar from it.
        manager.tick(tick("2026-03-02T14:59:10Z", 1.2345), 1);
        assertEquals(300, manager.getBarNumber("EURUSD", TimeFrame.M1));
        for (TimeFrame timeFrame : TimeFrame.values()) {
            assertTrue(manager.getBarNumber("EURUSD", timeFrame) >= 1, timeFrame + " holds no bar");
        }
        TickDataManager data = manager.tickDataManagers.get("EURUSD");
        BasicMarketDataProvider provider = new BasicMarketDataProvider(data.getSymbolMarketInfo(), data);
        // The provider's MODE_HIGH is expected to equal this tick's bid.
        assertEquals(1.2345, provider.marketInfo("EURUSD", MqlConstants.MODE_HIGH), 1e-9);
    }

    @Test
    void updateIndicatorsAddsNewSpecsKeepsEqualOnesAndRemovesTheRest() {
        TickIndicatorManager manager = new TickIndicatorManager();
        manager.addSymbol(TestBars.marketInfo());
        Indicator rsi = spec(IndicatorType.RelativeStrengthIndex, "Period", "14");
        Indicator sma = spec(IndicatorType.MovingAverage, "Period", "10", "MA method", "Simple");
        Indicator macd = spec(IndicatorType.MACD);
        Indicator atr = spec(IndicatorType.AverageTrueRange, "Period", "14");
        manager.addIndicators(List.of(rsi, sma, macd));
        manager.init();
        assertEquals(Set.of("EURUSD"), manager.getIndicatorSymbols());
        List<Bar> bars = TestBars.walk(40, TimeFrame.M1);
        TestBars.feed(manager, bars.subList(0, 30));

        // A freshly built RSI spec equal to rsi keeps the existing entry, and sma stays. atr is
        // added, and MACD, missing from the list, is dropped.
        manager.updateIndicators(List.of(spec(IndicatorType.RelativeStrengthIndex, "Period", "14"), sma, atr));
        assertEquals(Set.of(rsi, sma, atr), manager.getIndicatorSetCalculator("EURUSD").getIndicators());
        Set<IndicatorType> types = new HashSet<>();
        // Readings after the update come only from the three kept specs; MACD yields none.
        for (Indicator value : TestBars.feed(manager, bars.subList(30, 32))) {
            types.add(value.getType());
        }
        assertEquals(Set.of(IndicatorType.RelativeStrengthIndex, IndicatorType.MovingAverage, IndicatorType.AverageTrueRange), types);

        Indicator otherSymbol = spec(IndicatorType.MACD);
        otherSymbol.setSymbol("GBPUSD");
        assertThrows(IllegalArgumentException.class, () -> manager.addIndicators(List.of(otherSymbol)));
        // Parameter values are parsed when specs are added, so a non-numeric Period fails in
        // addIndicators itself.
        assertThrows(NumberFormatException.class, () -> manager.addIndicators(List.of(spec(IndicatorType.Momentum, "Period", "ten"))));
    }

    static Bar bar(String time, double open, double high, double low, double close, double volume, TimeFrame timeFrame) {
        return new Bar("EURUSD", open, high, low, close, Date.from(Instant.parse(time)), volume, timeFrame);
    }

    @Test
    void aBarIsFedAsOpenLowHighCloseTicksAtQuarterSteps() {
        TickIndicatorManager manager = new TickIndicatorManager();
        manager.addSymbol(TestBars.marketInfo());
        // The M5 bar's time 10:02:30 lies in the period starting at 10:00. Its ticks go out a
        // quarter period (75 s) apart, at 10:00:00, 10:01:15, 10:02:30 and 10:03:45, in the order
        // open, low, high, close, each in its own M1 bar.
        manager.tickBar(bar("2026-03-02T10:02:30Z", 1.10, 1.13, 1.08, 1.11, 10, TimeFrame.M5), 0.0002);

        TickDataManager data = manager.tickDataManagers.get("EURUSD");
        assertBar(data.getLatestBar(TimeFrame.M5), 1.10, 1.13, 1.08, 1.11, 10);
        assertEquals(4, manager.getBarNumber("EURUSD", TimeFrame.M1));
        // The volume of 10 is split 2, 2, 2 and 4, with the last tick carrying the rest.
        assertBar(data.getBarWithShift(TimeFrame.M1, 3), 1.10, 1.10, 1.10, 1.10, 2);
        assertBar(data.getBarWithShift(TimeFrame.M1, 2), 1.08, 1.08, 1.08, 1.08, 2);
        assertBar(data.getBarWithShift(TimeFrame.M1, 1), 1.13, 1.13, 1.13, 1.13, 2);
        assertBar(data.getLatestBar(TimeFrame.M1), 1.11, 1.11, 1.11, 1.11, 4);
        assertEquals(Date.from(Instant.parse("2026-03-02T10:03:45Z")), data.getLatestTick().getTickTime());
        // The last tick's ask is the close, 1.11, plus the 0.0002 spread.
        assertEquals(1.1102, data.getLatestTick().getAsk(), 1e-9);
    }

    @Test
    void suppliedBarsOverwriteTheirPeriodInsertOlderOnesAndAppendNewerOnes() {
        TickIndicatorManager manager = new TickIndicatorManager();
        manager.addSymbol(TestBars.marketInfo());
        // Ticks in minutes 0 and 2 leave minute 1 without a bar.
        manager.tick(new DataHolder(tick("2026-03-02T10:00:10Z", 1.1000)), 1);
        manager.tick(new DataHolder(tick("2026-03-02T10:02:10Z", 1.1020)), 1);

        DataHolder holder = new DataHolder(tick("2026-03-02T10:02:40Z", 1.1025));
        // A history bar older than the newest is inserted at minute 1. A current bar for minute 2
        // replaces the tick-built one, and one for minute 3 is appended.
        holder.addHistoryBar(bar("2026-03-02T10:01:00Z", 1.1001, 1.1015, 1.0995, 1.1010, 7, TimeFrame.M1));
        holder.addCurrentBar(bar("2026-03-02T10:02:00Z", 1.1010, 1.1030, 1.1005, 1.1025, 9, TimeFrame.M1));
        holder.addCurrentBar(bar("2026-03-02T10:03:00Z", 1.1025, 1.1026, 1.1024, 1.1026, 1, TimeFrame.M1));
        manager.tick(holder, 1);

        TickDataManager data = manager.tickDataManagers.get("EURUSD");
        assertEquals(4, manager.getBarNumber("EURUSD", TimeFrame.M1));
        assertBar(data.getBarWithShift(TimeFrame.M1, 0), 1.1025, 1.1026, 1.1024, 1.1026, 1);
        assertBar(data.getBarWithShift(TimeFrame.M1, 1), 1.1010, 1.1030, 1.1005, 1.1025, 9);
        assertBar(data.getBarWithShift(TimeFrame.M1, 2), 1.1001, 1.1015, 1.0995, 1.1010, 7);
        // The minute-0 bar built from the single first tick is left untouched.
        assertBar(data.getBarWithShift(TimeFrame.M1, 3), 1.1000, 1.1000, 1.1000, 1.1000, 1);
        // The replacing bar takes the holder tick's time, 10:02:40, not its own 10:02:00.
        assertEquals(Date.from(Instant.parse("2026-03-02T10:02:40Z")), data.getBarWithShift(TimeFrame.M1, 1).getTime());
    }

    @Test
    void aHolderWithOnlyATickGetsTheNewestBarsAndTheBarJustClosed() {
        TickIndicatorManager manager = new TickIndicatorManager();
        manager.addSymbol(TestBars.marketInfo());
        // The int argument is added to bar volume: 3 here and 2 next give the closed bar volume 5.
        manager.tick(new DataHolder(tick("2026-03-02T10:00:10Z", 1.1000)), 3);
        DataHolder sameMinute = new DataHolder(tick("2026-03-02T10:00:50Z", 1.1010));
        manager.tick(sameMinute, 2);
        // A tick within the same minute closes nothing, yet the holder still gets one current bar
        // per TimeFrame.
        assertEquals(TimeFrame.values().length, sameMinute.getCurrentBarList().size());
        assertTrue(sameMinute.getHistoryBarList().isEmpty());

        DataHolder nextMinute = new DataHolder(tick("2026-03-02T10:01:05Z", 1.0990));
        manager.tick(nextMinute, 1);
        assertEquals(TimeFrame.values().length, nextMinute.getCurrentBarList().size());
        // The newest M1 bar comes first and holds only the 1.0990 tick.
        assertBar(nextMinute.getCurrentBarList().get(0), 1.0990, 1.0990, 1.0990, 1.0990, 1);
        // Minute 10:01 closes only the M1 bar. Its high of 1.1010 comes from the earlier ticks.
        assertEquals(1, nextMinute.getHistoryBarList().size());
        Bar closed = nextMinute.getHistoryBarList().get(0);
        assertEquals(TimeFrame.M1, closed.getTimeframe());
        assertBar(closed, 1.1000, 1.1010, 1.1000, 1.1010, 5);
    }
}
