package com.quarivio.indicators.generated.custom;

import static com.quarivio.indicators.TestBars.SYMBOL;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quarivio.indicators.TestBars;
import com.quarivio.indicators.mql.interfaces.impl.BasicMarketDataProvider;
import com.quarivio.models.shared.TimeFrame;

import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

class CustomIndicatorTest {

    static final BasicMarketDataProvider PROVIDER = TestBars.provider(TestBars.walk(300, TimeFrame.M1));

    static double iCustom(String name, int shift) {
        return PROVIDER.iCustom(SYMBOL, TimeFrame.M1, name, 0, shift);
    }

    @Test
    void cyclePeriodVariesWithinItsRangeAndFeedsTheAdaptiveIndicators() {
        Set<Double> periods = new HashSet<>();
        for (int shift = 0; shift < 300; shift++) {
            double cyclePeriod = iCustom("CyclePeriod", shift);
            assertTrue(cyclePeriod >= 0 && cyclePeriod < 100, "CyclePeriod at " + shift + ": " + cyclePeriod);
            if (shift < 200) {
                periods.add(Math.rint(cyclePeriod));
            }
        }
        assertTrue(periods.size() > 5, "CyclePeriod takes " + periods);
        assertTrue(Double.isFinite(iCustom("AdaptiveRVI", 1)));
    }

    @Test
    void adaptiveCyberCycleStaysOfTheOrderOfCyberCycle() {
        double largestCycle = 0;
        for (int shift = 0; shift < 200; shift++) {
            largestCycle = Math.max(largestCycle, Math.abs(iCustom("CyberCycle", shift)));
        }
        for (int shift = 0; shift < 200; shift++) {
            double adaptive = iCustom("AdaptiveCyberCycle", shift);
            assertTrue(Math.abs(adaptive) < 3 * largestCycle, "AdaptiveCyberCycle at " + shift + ": " + adaptive);
        }
    }
}
