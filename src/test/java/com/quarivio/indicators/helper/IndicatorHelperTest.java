/*
 * Checks that IndicatorHelper.initIndicators asks the REST client for the strategy's indicator
 * containers, keyed by strategy id. It installs their specs in the TickIndicatorManager's
 * calculator for the strategy symbol. The placeholder strategy.symbol is replaced by the
 * strategy's symbol name. A spec on another symbol makes the call throw, and a null reply leaves
 * the symbol with no indicators.
 */
package com.quarivio.indicators.helper;

import static com.quarivio.indicators.TestBars.spec;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quarivio.indicators.TestBars;
import com.quarivio.indicators.TickIndicatorManager;
import com.quarivio.indicators.remote.IndicatorRESTClient;
import com.quarivio.models.IndicatorContainer;
import com.quarivio.models.shared.Indicator;
import com.quarivio.models.shared.IndicatorType;
import com.quarivio.models.shared.Strategy;
import com.quarivio.models.shared.Symbol;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class IndicatorHelperTest {

    /**
     * Builds a TestBars spec of the given type, then overrides its symbol.
     */
    static Indicator onSymbol(String symbol, IndicatorType type) {
        Indicator spec = spec(type);
        spec.setSymbol(symbol);
        return spec;
    }

    static IndicatorContainer container(Indicator... specs) {
        IndicatorContainer container = new IndicatorContainer();
        container.setIndicators(List.of(specs));
        return container;
    }

    @Test
    void theStrategysSpecsAreLoadedWithTheSymbolPlaceholderResolved() {
        Symbol symbol = new Symbol();
        symbol.setName(TestBars.SYMBOL);
        Strategy strategy = new Strategy();
        strategy.setId("demo");
        strategy.setSymbol(symbol);
        List<String> owners = new ArrayList<>();
        // The stub records each owner it is asked for. It returns one container holding a
        // placeholder spec and a spec already on the test symbol.
        IndicatorRESTClient client = owner -> {
            owners.add(owner);
            return List.of(container(onSymbol("strategy.symbol", IndicatorType.MACD), onSymbol(TestBars.SYMBOL, IndicatorType.Momentum)));
        };
        TickIndicatorManager manager = new TickIndicatorManager();
        // Registers the test symbol so the manager holds a calculator for it.
        manager.addSymbol(TestBars.marketInfo());

        IndicatorHelper.initIndicators(client, manager, strategy);
        assertEquals(List.of("demo"), owners);
        // After the placeholder is resolved, both specs equal plain TestBars specs, which
        // therefore carry the test symbol.
        assertEquals(Set.of(spec(IndicatorType.MACD), spec(IndicatorType.Momentum)),
                manager.getIndicatorSetCalculator(TestBars.SYMBOL).getIndicators());

        IndicatorRESTClient otherSymbol = owner -> List.of(container(onSymbol("strategy.symbol", IndicatorType.MACD), onSymbol("GBPUSD", IndicatorType.Momentum)));
        assertThrows(IllegalArgumentException.class, () -> IndicatorHelper.initIndicators(otherSymbol, manager, strategy));
        // The refused call still leaves two specs for the symbol.
        assertEquals(2, manager.getIndicatorSetCalculator(TestBars.SYMBOL).getIndicators().size());

        IndicatorHelper.initIndicators(owner -> null, manager, strategy);
        // A null list empties the symbol's set, so each call replaces the specs rather than adding
        // to them.
        assertTrue(manager.getIndicatorSetCalculator(TestBars.SYMBOL).getIndicators().isEmpty());
    }
}
