package com.quarivio.indicators;

import static com.quarivio.indicators.TestBars.spec;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quarivio.indicators.mql.constants.MqlConstants;
import com.quarivio.indicators.mql.interfaces.impl.BasicMarketDataProvider;
import com.quarivio.models.shared.Bar;
import com.quarivio.models.shared.Indicator;
import com.quarivio.models.shared.IndicatorType;
import com.quarivio.models.shared.SymbolMarketInfo;
import com.quarivio.models.shared.Tick;
import com.quarivio.models.shared.TimeFrame;

import java.time.Instant;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class TickIndicatorManagerTest {

    static SymbolMarketInfo marketInfo(String symbol) {
        SymbolMarketInfo info = new SymbolMarketInfo();
        info.setSymbol(symbol);
        info.setDigits(5);
        return info;
    }

    static Tick tick(String time, double bid) {
        return new Tick("EURUSD", bid, bid + 0.0002, Date.from(Instant.parse(time)));
    }

    @Test
    void ticksOfTwoMinutesMakeTwoM1BarsAndOneM5Bar() {
        TickIndicatorManager manager = new TickIndicatorManager();
        manager.addSymbol(marketInfo("EURUSD"));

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
        assertBar(firstMinute, 1.1000, 1.1010, 1.1000, 1.1010, 2);
        assertBar(data.getLatestBar(TimeFrame.M1), 1.0990, 1.1005, 1.0990, 1.1005, 2);
        assertBar(data.getLatestBar(TimeFrame.M5), 1.1000, 1.1010, 1.0990, 1.1005, 4);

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
        manager.addSymbol(marketInfo("EURUSD"));
        List<Bar> history = TestBars.walk(299, TimeFrame.M1);

        assertThrows(IllegalArgumentException.class, () -> manager.warmUpBars("EURUSD", TimeFrame.M5, history));
        assertThrows(IllegalArgumentException.class, () -> manager.warmUpBars("GBPUSD", TimeFrame.M1, history));
        manager.warmUpBars("EURUSD", TimeFrame.M1, history);
        assertEquals(299, manager.getBarNumber("EURUSD", TimeFrame.M1));

        manager.tick(tick("2026-03-02T14:59:10Z", 1.2345), 1);
        assertEquals(300, manager.getBarNumber("EURUSD", TimeFrame.M1));
        for (TimeFrame timeFrame : TimeFrame.values()) {
            assertTrue(manager.getBarNumber("EURUSD", timeFrame) >= 1, timeFrame + " holds no bar");
        }
        TickDataManager data = manager.tickDataManagers.get("EURUSD");
        BasicMarketDataProvider provider = new BasicMarketDataProvider(data.getSymbolMarketInfo(), data);
        assertEquals(1.2345, provider.marketInfo("EURUSD", MqlConstants.MODE_HIGH), 1e-9);
    }

    @Test
    void updateIndicatorsAddsNewSpecsKeepsEqualOnesAndRemovesTheRest() {
        TickIndicatorManager manager = new TickIndicatorManager();
        manager.addSymbol(marketInfo("EURUSD"));
        Indicator rsi = spec(IndicatorType.RelativeStrengthIndex, "Period", "14");
        Indicator sma = spec(IndicatorType.MovingAverage, "Period", "10", "MA method", "Simple");
        Indicator macd = spec(IndicatorType.MACD);
        Indicator atr = spec(IndicatorType.AverageTrueRange, "Period", "14");
        manager.addIndicators(List.of(rsi, sma, macd));
        manager.init();
        assertEquals(Set.of("EURUSD"), manager.getIndicatorSymbols());
        List<Bar> bars = TestBars.walk(40, TimeFrame.M1);
        TestBars.feed(manager, bars.subList(0, 30));

        manager.updateIndicators(List.of(spec(IndicatorType.RelativeStrengthIndex, "Period", "14"), sma, atr));
        assertEquals(Set.of(rsi, sma, atr), manager.getIndicatorSetCalculator("EURUSD").getIndicators());
        Set<IndicatorType> types = new HashSet<>();
        for (Indicator value : TestBars.feed(manager, bars.subList(30, 32))) {
            types.add(value.getType());
        }
        assertEquals(Set.of(IndicatorType.RelativeStrengthIndex, IndicatorType.MovingAverage, IndicatorType.AverageTrueRange), types);

        Indicator otherSymbol = spec(IndicatorType.MACD);
        otherSymbol.setSymbol("GBPUSD");
        assertThrows(IllegalArgumentException.class, () -> manager.addIndicators(List.of(otherSymbol)));
        assertThrows(NumberFormatException.class, () -> manager.addIndicators(List.of(spec(IndicatorType.Momentum, "Period", "ten"))));
    }
}
