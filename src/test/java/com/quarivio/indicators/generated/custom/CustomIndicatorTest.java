/*
 * Exercises the custom cycle indicators through BasicMarketDataProvider.iCustom over one shared
 * series of 300 M1 bars. iCustom takes a symbol, a time frame, an indicator name, a buffer index,
 * a shift and optional extra parameters. Some tests check ranges and finiteness. Others recompute
 * one indicator from the buffers of another. The last two check that every name in NAMES resolves
 * to a generator whose values land in an Indicator class of the same name.
 */
package com.quarivio.indicators.generated.custom;

import static com.quarivio.indicators.TestBars.SYMBOL;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quarivio.indicators.TestBars;
import com.quarivio.indicators.generated.base.IndicatorGenerator;
import com.quarivio.indicators.mql.interfaces.impl.BasicMarketDataProvider;
import com.quarivio.indicators.mql.interfaces.impl.DefaultIndicatorNaming;
import com.quarivio.indicators.mql.interfaces.impl.ReflectionIndicatorBuilderFactory;
import com.quarivio.models.shared.Bar;
import com.quarivio.models.shared.Indicator;
import com.quarivio.models.shared.TimeFrame;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class CustomIndicatorTest {

    /**
     * Shared by all tests; shift 0 is the newest of the 300 bars and shift 299 the oldest.
     */
    static final BasicMarketDataProvider PROVIDER = TestBars.provider(TestBars.walk(300, TimeFrame.M1));

    /**
     * Reads buffer 0 with no extra parameters.
     */
    static double iCustom(String name, int shift) {
        return PROVIDER.iCustom(SYMBOL, TimeFrame.M1, name, 0, shift);
    }

    @Test
    void cyclePeriodVariesWithinItsRangeAndFeedsTheAdaptiveIndicators() {
        Set<Double> periods = new HashSet<>();
        for (int shift = 0; shift < 300; shift++) {
            double cyclePeriod = iCustom("CyclePeriod", shift);
            assertTrue(cyclePeriod >= 0 && cyclePeriod < 100, "CyclePeriod at " + shift + ": " + cyclePeriod);
            // Only the newest 200 shifts feed the variety check, and their rounded periods must
            // take more than five distinct values so the period is not stuck at a constant.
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
            // The bound is three times the largest absolute CyberCycle over the same 200 shifts;
            // it checks scale, not exact values.
            assertTrue(Math.abs(adaptive) < 3 * largestCycle, "AdaptiveCyberCycle at " + shift + ": " + adaptive);
        }
    }

    @Test
    void cyclePeriodComputesTheCyberCycleSeededOnTheOldestBars() {
        // CyclePeriod's buffer 2 must match CyberCycle at every shift except the oldest 300 - 292
        // = 8, which the loop leaves out.
        for (int shift = 0; shift < 292; shift++) {
            assertEquals(iCustom("CyberCycle", shift), PROVIDER.iCustom(SYMBOL, TimeFrame.M1, "CyclePeriod", 2, shift), 1e-12);
        }
    }

    @Test
    void adaptiveRVISumsOverTheWeightedCyclePeriodOfItsFourNewestBars() {
        for (int shift = 0; shift < 150; shift++) {
            double weighted = 0;
            for (int k = 0; k < 4; k++) {
                // Weights 4, 3, 2, 1 sum to 10, so weighted / 20 is half the weighted mean of
                // CyclePeriod over the four bars from shift, read with the extra parameter 0.07.
                weighted += (4 - k) * PROVIDER.iCustom(SYMBOL, TimeFrame.M1, "CyclePeriod", 0, shift + k, 0.07);
            }
            double num = 0;
            double denom = 0;
            // The window length truncates that half. If CyclePeriod were 25 on all four bars,
            // weighted = 250 and the loop sums 250 / 20 = 12 bars of buffers 2 and 3.
            for (int i = 0; i < (int) (weighted / 20); i++) {
                num += PROVIDER.iCustom(SYMBOL, TimeFrame.M1, "AdaptiveRVI", 2, shift + i);
                denom += PROVIDER.iCustom(SYMBOL, TimeFrame.M1, "AdaptiveRVI", 3, shift + i);
            }
            // A zero denominator, including an empty window, must give 0 rather than NaN.
            assertEquals(denom != 0 ? num / denom : 0, iCustom("AdaptiveRVI", shift), 1e-12, "AdaptiveRVI at " + shift);
        }
    }

    @Test
    void fisherTransformStaysFiniteOverAFlatWindow() {
        List<Bar> bars = TestBars.walk(100, TimeFrame.M1);
        // subList(80, 100) is the 20 newest bars, shifts 0 to 19, all set to one price so their
        // range is zero.
        for (Bar bar : bars.subList(80, 100)) {
            bar.setOpen(1.1);
            bar.setHigh(1.1);
            bar.setLow(1.1);
            bar.setClose(1.1);
        }
        double fisher = TestBars.provider(bars).iCustom(SYMBOL, TimeFrame.M1, "FisherTransform", 0, 0);
        assertTrue(Double.isFinite(fisher), "FisherTransform reads " + fisher);
    }

    static final List<String> NAMES = List.of("AdaptiveCG", "AdaptiveCyberCycle", "AdaptiveRVI", "CG", "CyberCycle",
            "CyclePeriod", "FisherCG", "FisherCyberCycle", "FisherRVI", "FisherTransform", "InstantaneousTrendline",
            "LaguerreFilter", "LaguerreRSI", "Leading", "ModifiedOptimumEllipticFilter", "RVI", "Sinewave", "Sinewave2",
            "SmoothedAdaptiveMomentum", "StochasticCG", "StochasticCyberCycle", "StochasticRSI", "StochasticRVI",
            "SuperSR7", "SuperSR7Fast", "ThreePoleButterworthFilter", "ThreePoleSuperSmootherFilter",
            "TwoPoleButterworthFilter", "TwoPoleSuperSmootherFilter");

    @Test
    void everyCustomGeneratorIsBuiltByNameAndFillsItsValueClass() throws Exception {
        ReflectionIndicatorBuilderFactory factory = new ReflectionIndicatorBuilderFactory();
        for (String name : NAMES) {
            double buffer = iCustom(name, 1);
            // Buffer 0 at shift 1 must be finite and must not equal the constant 2.147483647E9.
            assertTrue(Double.isFinite(buffer) && buffer != 2.147483647E9, name + " reads " + buffer);

            IndicatorGenerator generator = factory.createIndicator(name);
            generator.setSymbol(SYMBOL);
            generator.setTimeFrame(TimeFrame.M1);
            generator.setMarketDataProvider(PROVIDER);
            generator.init();
            generator.start();
            // Generators differ in their updateIndicatorValues signature, so the method is found
            // by name via reflection. Its first parameter type is the value class, which is built
            // with its no-argument constructor.
            Method update = Arrays.stream(generator.getClass().getMethods())
                    .filter(method -> method.getName().equals("updateIndicatorValues")).findFirst().orElseThrow();
            Indicator value = (Indicator) update.getParameterTypes()[0].getConstructor().newInstance();
            // The two-parameter form also takes a shift, given here as 0.
            update.invoke(generator, update.getParameterCount() == 2 ? new Object[] {value, 0} : new Object[] {value});
            assertEquals(name, value.getClass().getSimpleName());
            // At least one number that TestBars.values reads from the value must be non-zero,
            // showing the generator wrote into it.
            assertTrue(Arrays.stream(TestBars.values(value)).anyMatch(v -> v != 0), name + " filled no value");
        }
        double slow = PROVIDER.iCustom(SYMBOL, TimeFrame.M1, "CyclePeriod", 0, 5, 0.07);
        double fast = PROVIDER.iCustom(SYMBOL, TimeFrame.M1, "CyclePeriod", 0, 5, 0.3);
        // The trailing argument reaches the generator: 0.07 and 0.3 give different CyclePeriod
        // values at shift 5, and repeating 0.07 gives the first value again.
        assertNotEquals(slow, fast);
        assertEquals(slow, PROVIDER.iCustom(SYMBOL, TimeFrame.M1, "CyclePeriod", 0, 5, 0.07));
    }

    @Test
    void indicatorNamesMapToGeneratorClassesOfTheCustomPackage() {
        DefaultIndicatorNaming naming = new DefaultIndicatorNaming();
        String base = "com.quarivio.indicators.generated.custom.";
        // computeIndicatorClassName prefixes the custom package and appends Generator to the
        // normalised name.
        assertEquals(base + "CyclePeriodGenerator", naming.computeIndicatorClassName("CyclePeriod"));
        // Only the part after the last backslash is kept. Underscores and spaces are dropped and
        // the letter after each is upper-cased, as is the first letter.
        assertEquals(base + "TwoPoleButterworthFilterGenerator", naming.computeIndicatorClassName("C:\\Indicators\\two_pole butterworth_filter"));
        assertEquals(base + "FisherCGGenerator", naming.computeIndicatorClassName("Fisher-CG"));
        // Hyphens are dropped the same way, and a leading backslash leaves just the name.
        assertEquals(base + "CGGenerator", naming.computeIndicatorClassName("\\CG"));
    }
}
