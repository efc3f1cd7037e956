package com.quarivio.indicators.mql.interfaces.impl;

import static com.quarivio.indicators.TestBars.SYMBOL;
import static com.quarivio.indicators.mql.constants.MqlConstants.MODE_SMA;
import static com.quarivio.indicators.mql.constants.MqlConstants.PRICE_CLOSE;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import com.quarivio.indicators.TestBars;
import com.quarivio.models.shared.Bar;
import com.quarivio.models.shared.TimeFrame;

import java.util.Date;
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

    @Test
    void iBarShiftFindsABarByTheOpenTimeThatITimeGives() {
        BasicMarketDataProvider provider = TestBars.provider(BARS.subList(0, 50));
        for (int shift : new int[] {0, 1, 9, 48}) {
            Date open = provider.iTime(SYMBOL, TimeFrame.M1, shift);
            assertEquals(shift, provider.iBarShift(SYMBOL, TimeFrame.M1, open, true));
            assertEquals(shift, provider.iBarShift(SYMBOL, TimeFrame.M1, open, false));
        }
        Date beforeAll = new Date(TestBars.START - 3600000L);
        assertEquals(-1, provider.iBarShift(SYMBOL, TimeFrame.M1, beforeAll, true));
        assertEquals(49, provider.iBarShift(SYMBOL, TimeFrame.M1, beforeAll, false));
    }
}
