/*
 * Checks how IndicatorSetCalculator turns an Indicator spec into a configured generator.
 * Parameters are looked up by display name, and free-text method and price names map to
 * MqlConstants modes. A name the calculator does not read, such as Colour, passes without error.
 * Each accepted spec becomes a key of getIndicatorGenerators. A spec that fails parsing or names
 * another symbol throws and is left out of getIndicators.
 */
package com.quarivio.indicators.calculator;

import static com.quarivio.indicators.TestBars.spec;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.quarivio.indicators.TestBars;
import com.quarivio.indicators.TickDataManager;
import com.quarivio.indicators.generated.MovingAveragesGenerator;
import com.quarivio.indicators.mql.constants.MqlConstants;
import com.quarivio.models.shared.Indicator;
import com.quarivio.models.shared.IndicatorType;

import java.util.Set;

import org.junit.jupiter.api.Test;

class IndicatorSetCalculatorTest {

    @Test
    void specParametersAreReadByNameAndBadValuesRefused() {
        IndicatorSetCalculator calculator = new IndicatorSetCalculator(new TickDataManager(TestBars.marketInfo()));

        Indicator weighted = spec(IndicatorType.MovingAverage, "Period", "21", "MA method", "linear weighted",
                "Apply to", "Typical Price (HLC/3)", "Colour", "red");
        calculator.addIndicator(weighted);
        MovingAveragesGenerator generator = (MovingAveragesGenerator) calculator.getIndicatorGenerators().get(weighted);
        assertEquals(21, generator.getMA_Period());
        assertEquals(MqlConstants.MODE_LWMA, generator.getMA_Method());
        assertEquals(MqlConstants.PRICE_TYPICAL, generator.getMA_AppliedPrice());

        // This spec has no Period entry, yet it is still accepted.
        Indicator smoothed = spec(IndicatorType.MovingAverage, "MA method", "Smoothed", "Apply to", "Weighted Close (HLCC/4)");
        calculator.addIndicator(smoothed);
        generator = (MovingAveragesGenerator) calculator.getIndicatorGenerators().get(smoothed);
        assertEquals(MqlConstants.MODE_SMMA, generator.getMA_Method());
        assertEquals(MqlConstants.PRICE_WEIGHTED, generator.getMA_AppliedPrice());

        // Period must parse as an integer, so 13.5 fails with NumberFormatException rather than
        // being truncated.
        assertThrows(NumberFormatException.class, () -> calculator.addIndicator(spec(IndicatorType.BearsPower, "Period", "13.5")));
        // Method and applied-price names outside the known set are refused with
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> calculator.addIndicator(spec(IndicatorType.MovingAverage, "MA method", "Triangular")));
        assertThrows(IllegalArgumentException.class, () -> calculator.addIndicator(spec(IndicatorType.ForceIndex, "Apply to", "Midpoint")));
        Indicator otherSymbol = spec(IndicatorType.MovingAverage);
        otherSymbol.setSymbol("GBPUSD");
        // A spec whose symbol differs from the calculator's market is refused.
        assertThrows(IllegalArgumentException.class, () -> calculator.addIndicator(otherSymbol));
        // Only the two accepted specs remain; the four refused ones added nothing to the set.
        assertEquals(Set.of(weighted, smoothed), calculator.getIndicators());
    }
}
