/*
 * Checks the readings the tick manager emits when the test walk is replayed as ticks. Every type
 * must yield a reading of its own class, several types must match reference formulas computed
 * here, and specs added to a running manager must give the same numbers as specs present from the
 * start. Readings are keyed by barIndex, which assumes M1 bars beginning at TestBars.START.
 */
package com.quarivio.indicators;

import static com.quarivio.indicators.TestBars.feed;
import static com.quarivio.indicators.TestBars.spec;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quarivio.models.DataHolder;
import com.quarivio.models.indicator.GatorOscillator;
import com.quarivio.models.indicator.MACD;
import com.quarivio.models.indicator.MovingAverage;
import com.quarivio.models.indicator.RelativeStrengthIndex;
import com.quarivio.models.shared.Bar;
import com.quarivio.models.shared.Indicator;
import com.quarivio.models.shared.IndicatorType;
import com.quarivio.models.shared.Tick;
import com.quarivio.models.shared.TimeFrame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class IndicatorValuesTest {

    /**
     * Keeps the order the tests rely on: the symbol first, since specs for an unknown symbol are
     * rejected, then the specs, then init before any tick.
     */
    static TickIndicatorManager manager(List<Indicator> specs, boolean useCurrentIndicatorInfo) {
        TickIndicatorManager manager = new TickIndicatorManager(true, useCurrentIndicatorInfo);
        manager.addSymbol(TestBars.marketInfo());
        manager.addIndicators(specs);
        manager.init();
        return manager;
    }

    static TickIndicatorManager manager(List<Indicator> specs) {
        return manager(specs, false);
    }

    /** The bar of the walk that a history value belongs to. */
    static int barIndex(Indicator value) {
        // Minutes since START: a reading stamped START plus 148 minutes gives 148. Valid only for
        // M1 readings.
        return (int) ((value.getTime().getTime() - TestBars.START) / 60000L);
    }

    static double[] ema(List<Bar> bars, int period) {
        // Seeds with the first close, then weights each close by 2/(period+1) and the previous EMA
        // by (period-1)/(period+1). For period 12, closes 1.1000 then 1.1013 give 1.1000·11/13 +
        // 1.1013·2/13 = 1.1002.
        double[] ema = new double[bars.size()];
        ema[0] = bars.get(0).getClose();
        for (int i = 1; i < bars.size(); i++) {
            ema[i] = bars.get(i).getClose() * 2 / (period + 1) + ema[i - 1] * (period - 1) / (period + 1);
        }
        return ema;
    }

    @Test
    void everyTypeYieldsItsValueClassForClosedAndFormingBars() throws Exception {
        List<Indicator> specs = new ArrayList<>();
        for (IndicatorType type : IndicatorType.values()) {
            specs.add(spec(type));
        }
        TickIndicatorManager manager = manager(specs, true);
        Map<IndicatorType, Indicator> last = new HashMap<>();
        for (Indicator value : feed(manager, TestBars.walk(150, TimeFrame.M1))) {
            last.put(value.getType(), value);
        }

        // 33 is the IndicatorType count, so every type produced at least one reading.
        assertEquals(33, last.size());
        for (Indicator value : last.values()) {
            assertEquals(value.getType().name(), value.getClass().getSimpleName());
            // The 150 bars are minutes 0 to 149; bar 149 is still forming when the feed ends, so
            // the last closed bar is 148.
            assertEquals(148, barIndex(value), value.getType() + " time");
            // A reading whose own getters all return 0 counts as never computed.
            assertTrue(Arrays.stream(TestBars.values(value)).anyMatch(v -> v != 0), value.getType() + " has no value");
        }
        // This tick falls 50 s into minute 149 and closes no bar. With the current-info flag true,
        // the holder is expected to get a forming reading for each of the 33 types and no history
        // readings.
        DataHolder forming = new DataHolder(new Tick(TestBars.SYMBOL, 1.1, 1.1002, new Date(TestBars.START + 149 * 60000L + 50000L)));
        manager.tick(forming, 1);
        assertEquals(33, forming.getCurrentIndicatorList().size());
        assertEquals(0, forming.getHistoryIndicatorList().size());
    }

    @Test
    void movingAverageRsiAndMacdFollowTheirDefinitions() {
        List<Bar> bars = TestBars.walk(120, TimeFrame.M1);
        List<Indicator> specs = List.of(spec(IndicatorType.MovingAverage, "Period", "10", "MA method", "Simple", "Apply to", "Close"),
                spec(IndicatorType.RelativeStrengthIndex, "Period", "14"),
                spec(IndicatorType.MACD, "Fast EMA", "12", "Slow EMA", "26", "MACD SMA", "9"));
        double[] fast = ema(bars, 12);
        double[] slow = ema(bars, 26);
        double[] rsi = TestBars.rsi(bars, 14);

        int checked = 0;
        for (Indicator value : feed(manager(specs), bars)) {
            int i = barIndex(value);
            // Readings before bar 40 are skipped as warm-up for the slower formulas.
            if (i < 40) {
                continue;
            }
            checked++;
            if (value instanceof MovingAverage) {
                double sum = 0;
                for (int k = i - 9; k <= i; k++) {
                    sum += bars.get(k).getClose();
                }
                assertEquals(sum / 10, ((MovingAverage) value).getValue(), 1e-9, "SMA at bar " + i);
            } else if (value instanceof RelativeStrengthIndex) {
                assertEquals(rsi[i], ((RelativeStrengthIndex) value).getValue(), 1e-6, "RSI at bar " + i);
            } else {
                // MACD main is the 12-EMA minus the 26-EMA; its signal is the plain average of the
                // last nine main values, k = i-8..i, not an EMA.
                double signal = 0;
                for (int k = i - 8; k <= i; k++) {
                    signal += (fast[k] - slow[k]) / 9;
                }
                assertEquals(fast[i] - slow[i], ((MACD) value).getMain(), 1e-9, "MACD at bar " + i);
                assertEquals(signal, ((MACD) value).getSignal(), 1e-9, "MACD signal at bar " + i);
            }
        }
        // Bars 40 to 118 are closed, 79 bars, each with one reading per spec.
        assertEquals(3 * 79, checked);
    }

    @Test
    void specAddedToARunningManagerGivesTheValuesOfOnePresentFromTheStart() throws Exception {
        List<Bar> bars = TestBars.walk(300, TimeFrame.M1);
        List<Indicator> specs = List.of(spec(IndicatorType.AverageDirectionalMovementIndex), spec(IndicatorType.MACD),
                spec(IndicatorType.BearsPower), spec(IndicatorType.RelativeStrengthIndex));

        Map<String, double[]> expected = new HashMap<>();
        for (Indicator value : feed(manager(specs), bars)) {
            expected.put(value.getType() + "@" + barIndex(value), TestBars.values(value));
        }
        // BearsPower must equal the bar's low minus the 13-period EMA of closes.
        double[] ema = ema(bars, 13);
        for (int i = 20; i < 299; i++) {
            double bears = expected.get("BearsPower@" + i)[0];
            assertEquals(bars.get(i).getLow() - ema[i], bears, 1e-9, "BearsPower at bar " + i);
        }

        // late holds 200 bars but no specs. After addIndicators and init, its readings must equal
        // the full run's, so it must compute from the stored bars, not only from later ones.
        TickIndicatorManager late = manager(List.of());
        feed(late, bars.subList(0, 200));
        late.addIndicators(specs);
        late.init();
        List<Indicator> lateValues = feed(late, bars.subList(200, 300));
        // Feeding bars 200 to 299 closes bars 199 to 298: 100 bars times four specs gives 400.
        assertEquals(4 * 100, lateValues.size());
        for (Indicator value : lateValues) {
            String key = value.getType() + "@" + barIndex(value);
            double[] want = expected.get(key);
            double[] got = TestBars.values(value);
            for (int k = 0; k < want.length; k++) {
                // Relative tolerance above magnitude 1 and 1e-9 absolute below, e.g. 1e-7 for a
                // value of 100.
                assertEquals(want[k], got[k], 1e-9 * Math.max(1, Math.abs(want[k])), key);
            }
        }
    }

    /** MQL4's smoothed moving average of the bars' median prices, oldest bar first. */
    static double[] smoothedMedian(List<Bar> bars, int period) {
        // Until the period fills, each entry is the running sum divided by the full period, so
        // index period-1 is the first true average. Later entries follow (prev·(period-1) +
        // median)/period; for period 5, smma[5] = (smma[4]·4 + median[5])/5.
        double[] smma = new double[bars.size()];
        double sum = 0;
        for (int i = 0; i < bars.size(); i++) {
            double median = (bars.get(i).getHigh() + bars.get(i).getLow()) / 2;
            if (i < period) {
                sum += median;
                smma[i] = sum / period;
            } else {
                smma[i] = (smma[i - 1] * (period - 1) + median) / period;
            }
        }
        return smma;
    }

    @Test
    void gatorOscillatorIsTheDistanceOfTheShiftedAlligatorLines() {
        List<Bar> bars = TestBars.walk(120, TimeFrame.M1);
        double[] jaws = smoothedMedian(bars, 13);
        double[] teeth = smoothedMedian(bars, 8);
        double[] lips = smoothedMedian(bars, 5);
        List<Indicator> values = feed(manager(List.of(spec(IndicatorType.GatorOscillator))), bars);
        for (Indicator value : values.subList(40, values.size())) {
            GatorOscillator gator = (GatorOscillator) value;
            int i = barIndex(value);
            // The lines are read 8, 5 and 3 bars back, so a reading at bar 40 uses jaws of bar 32,
            // teeth of bar 35 and lips of bar 37. The lower value is the negated distance.
            assertEquals(Math.abs(jaws[i - 8] - teeth[i - 5]), gator.getUpperGator(), 1e-9, "upper at bar " + i);
            assertEquals(-Math.abs(teeth[i - 5] - lips[i - 3]), gator.getLowerGator(), 1e-9, "lower at bar " + i);
        }
    }
}
