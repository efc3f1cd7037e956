package com.quarivio.indicators;

import static com.quarivio.indicators.TestBars.feed;
import static com.quarivio.indicators.TestBars.spec;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.quarivio.models.indicator.AverageDirectionalMovementIndex;
import com.quarivio.models.indicator.BearsPower;
import com.quarivio.models.indicator.GatorOscillator;
import com.quarivio.models.indicator.MACD;
import com.quarivio.models.indicator.RelativeStrengthIndex;
import com.quarivio.models.shared.Bar;
import com.quarivio.models.shared.Indicator;
import com.quarivio.models.shared.IndicatorType;
import com.quarivio.models.shared.TimeFrame;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class IndicatorValuesTest {

    static TickIndicatorManager manager(List<Indicator> specs) {
        TickIndicatorManager manager = new TickIndicatorManager(true, false);
        manager.addSymbol(TestBars.marketInfo());
        manager.addIndicators(specs);
        manager.init();
        return manager;
    }

    /** The bar of the walk that a history value belongs to. */
    static int barIndex(Indicator value) {
        return (int) ((value.getTime().getTime() - TestBars.START) / 60000L);
    }

    static double[] values(Indicator value) {
        if (value instanceof AverageDirectionalMovementIndex) {
            AverageDirectionalMovementIndex adx = (AverageDirectionalMovementIndex) value;
            return new double[] {adx.getADX(), adx.getPlusDI(), adx.getMinusDI()};
        } else if (value instanceof MACD) {
            return new double[] {((MACD) value).getMain(), ((MACD) value).getSignal()};
        } else if (value instanceof BearsPower) {
            return new double[] {((BearsPower) value).getValue()};
        }
        return new double[] {((RelativeStrengthIndex) value).getValue()};
    }

    @Test
    void specAddedToARunningManagerGivesTheValuesOfOnePresentFromTheStart() {
        List<Bar> bars = TestBars.walk(300, TimeFrame.M1);
        List<Indicator> specs = List.of(spec(IndicatorType.AverageDirectionalMovementIndex), spec(IndicatorType.MACD),
                spec(IndicatorType.BearsPower), spec(IndicatorType.RelativeStrengthIndex));

        Map<String, double[]> expected = new HashMap<>();
        double ema = bars.get(0).getClose();
        for (Indicator value : feed(manager(specs), bars)) {
            expected.put(value.getType() + "@" + barIndex(value), values(value));
        }
        for (int i = 1; i < 299; i++) {
            ema = bars.get(i).getClose() * 2 / 14 + ema * 12 / 14;
            if (i >= 20) {
                double bears = expected.get("BearsPower@" + i)[0];
                assertEquals(bars.get(i).getLow() - ema, bears, 1e-9, "BearsPower at bar " + i);
            }
        }

        TickIndicatorManager late = manager(List.of());
        feed(late, bars.subList(0, 200));
        late.addIndicators(specs);
        late.init();
        List<Indicator> lateValues = feed(late, bars.subList(200, 300));
        assertEquals(4 * 100, lateValues.size());
        for (Indicator value : lateValues) {
            String key = value.getType() + "@" + barIndex(value);
            double[] want = expected.get(key);
            double[] got = values(value);
            for (int k = 0; k < want.length; k++) {
                assertEquals(want[k], got[k], 1e-9 * Math.max(1, Math.abs(want[k])), key);
            }
        }
    }

    /** MQL4's smoothed moving average of the bars' median prices, oldest bar first. */
    static double[] smoothedMedian(List<Bar> bars, int period) {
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
            assertEquals(Math.abs(jaws[i - 8] - teeth[i - 5]), gator.getUpperGator(), 1e-9, "upper at bar " + i);
            assertEquals(-Math.abs(teeth[i - 5] - lips[i - 3]), gator.getLowerGator(), 1e-9, "lower at bar " + i);
        }
    }
}
