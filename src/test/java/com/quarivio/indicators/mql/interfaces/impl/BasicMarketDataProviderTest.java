package com.quarivio.indicators.mql.interfaces.impl;

import static com.quarivio.indicators.TestBars.SYMBOL;
import static com.quarivio.indicators.mql.constants.MqlConstants.MODE_SMA;
import static com.quarivio.indicators.mql.constants.MqlConstants.PRICE_CLOSE;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import com.quarivio.indicators.TestBars;
import com.quarivio.models.shared.Bar;
import com.quarivio.models.shared.TimeFrame;

import java.util.List;

import org.junit.jupiter.api.Test;

class BasicMarketDataProviderTest {

    static final List<Bar> BARS = TestBars.walk(300, TimeFrame.M1);

    @Test
    void iMAWithAMaShiftReadsTheBarThatManyBarsOlder() {
        BasicMarketDataProvider provider = TestBars.provider(BARS);
        double shifted = provider.iMA(SYMBOL, TimeFrame.M1, 14, 3, MODE_SMA, PRICE_CLOSE, 1);
        assertEquals(provider.iMA(SYMBOL, TimeFrame.M1, 14, 0, MODE_SMA, PRICE_CLOSE, 4), shifted, 1e-12);
        assertNotEquals(provider.iMA(SYMBOL, TimeFrame.M1, 14, 0, MODE_SMA, PRICE_CLOSE, 1), shifted);
    }
}
