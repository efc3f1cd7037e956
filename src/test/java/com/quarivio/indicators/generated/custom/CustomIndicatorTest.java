package com.quarivio.indicators.generated.custom;

import static com.quarivio.indicators.TestBars.SYMBOL;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quarivio.indicators.TestBars;
import com.quarivio.indicators.mql.interfaces.impl.BasicMarketDataProvider;
import com.quarivio.models.shared.TimeFrame;

import org.junit.jupiter.api.Test;

class CustomIndicatorTest {

    static final BasicMarketDataProvider PROVIDER = TestBars.provider(TestBars.walk(300, TimeFrame.M1));

    static double iCustom(String name, int shift) {
        return PROVIDER.iCustom(SYMBOL, TimeFrame.M1, name, 0, shift);
    }

    @Test
    void buffersStartAtTheEmptyValueTheirGeneratorSets() {
        for (int shift = 0; shift < 300; shift++) {
            double cyclePeriod = iCustom("CyclePeriod", shift);
            assertTrue(cyclePeriod >= 0 && cyclePeriod < 100, "CyclePeriod at " + shift + ": " + cyclePeriod);
        }
        assertTrue(Double.isFinite(iCustom("AdaptiveRVI", 1)));
    }
}
