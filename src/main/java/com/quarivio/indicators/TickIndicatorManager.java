package com.quarivio.indicators;

import com.quarivio.indicators.calculator.IndicatorSetCalculator;
import com.quarivio.models.DataHolder;
import com.quarivio.models.shared.Bar;
import com.quarivio.models.shared.Indicator;
import com.quarivio.models.shared.SymbolMarketInfo;
import com.quarivio.models.shared.Tick;
import com.quarivio.models.shared.TimeFrame;
import com.newrelic.api.agent.Trace;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps one TickDataManager and at most one IndicatorSetCalculator per symbol, both keyed by
 * symbol name.
 */
public class TickIndicatorManager {
    Map<String, TickDataManager> tickDataManagers = new ConcurrentHashMap<String, TickDataManager>();
    Map<String, IndicatorSetCalculator> indicatorSetCalculators = new ConcurrentHashMap<String, IndicatorSetCalculator>();
    boolean fillBarsIfMissing;
    
    private boolean useCurrentIndicatorInfo;

    public TickIndicatorManager() {
        // By default, bars are derived from ticks when a DataHolder brings none, and
        // useCurrentIndicatorInfo is off.
        this(true, false);
    }

    /**
     * Main constructor allowing configuration
     * @param fillBarsIfMissing Responsible for filling the bar property of the data holder if it's null in tick
     */
    public TickIndicatorManager(boolean fillBarsIfMissing, boolean useCurrentIndicatorInfo) {
        this.fillBarsIfMissing = fillBarsIfMissing;
        this.useCurrentIndicatorInfo = useCurrentIndicatorInfo;
    }

    public void init() {
        for (IndicatorSetCalculator indicatorSetCalculator : indicatorSetCalculators.values()) {
            indicatorSetCalculator.init();
        }
    }

    /**
     * Letting the tick manager know of a new tick received of one of its symbols. The first argument is expected
     * to not be null. The symbol of the first argument does need to match the symbol of ths manager. 
     * @param tick The tick received, the symbol of this tick must match the symbol of the manager
     * or an IllegalArgumentException will be thrown
     * @param volume the volume of the tick, typically 1
     * {@link #getIndicatorSymbols()}
     */
    @Trace(dispatcher=true)
    public void tick(Tick tick, long volume) {
        // An unknown symbol yields a null manager and a NullPointerException, so addSymbol must
        // come first. A null tick fails even earlier.
        String symbol = tick.getSymbol();
        TickDataManager tickDataManager = tickDataManagers.get(symbol);
        tickDataManager.tick(tick, volume);
    }
    
    /**
     * Letting the tick manager know of a new bar received of one of its symbols. The first argument is expected
     * to not be null. The symbol of the first argument does need to match the symbol of ths manager. 
     * @param bar The bar dataset with attach tick data, the symbol of this bar must match the symbol of the manager
     * or an IllegalArgumentException will be thrown
     * @param spread The spread to use to calculate the individual tick events in the bar. 
     * {@link #getIndicatorSymbols()}
     */
    @Trace(dispatcher=true)
    public void tickBar(Bar bar, double spread) {
        String symbol = bar.getSymbol();
        TickDataManager tickDataManager = tickDataManagers.get(symbol);
        tickDataManager.tickBar(bar, spread);
    }

    /**
     * Provide warmup data in form of bars.
     * 
     * @param symbol for which a symbol has been added
     * @param timeFrame for the warmup bars
     * @param bars they provide list of historic bars to be used as warmup.
     * The symbol and time frame of the bars much match the given ones
     */
	public void warmUpBars(String symbol, TimeFrame timeFrame, List<Bar> bars) {
		if (bars != null && bars.size() > 0) {
			Bar bar = bars.get(0);
			// Only the first bar's symbol and time frame are checked. A null or empty list does
			// nothing.
			if (symbol == null || timeFrame == null || !symbol.equals(bar.getSymbol()) || timeFrame != bar.getTimeframe()) {
				throw new IllegalArgumentException("The given symbol and time frame for warming up must not be null and must match the given warm up bars.");
			}
		    // As in tick(), a symbol never passed to addSymbol leads to a NullPointerException
		    // here.
		    TickDataManager tickDataManager = tickDataManagers.get(symbol);
		    tickDataManager.warmUpBars(timeFrame, bars);
		}
	}
 
    /**
     * Fills the data holder with indicator values based on the given tick and bar. The first argument is expected
     * to not be null. The symbol of the first argument does need to match the symbol of ths manager. 
     * @param dh The dataholder, which can consists of either a tick or bar object, the symbol of this tick or bar must match the symbol of the manager
     * or an IllegalArgumentException will be thrown
     * @param volume the volume of the tick (or bar), typically needs only be used when only the 
     * tick of the dataholder is provided
     * {@link #getIndicatorSymbols()}
     */
    @Trace(dispatcher=true)
    public void tick(DataHolder dh, long volume) {
        Tick tick = dh.getTick();
        String symbol = tick.getSymbol();

        TickDataManager tickDataManager = tickDataManagers.get(symbol);
        IndicatorSetCalculator indicatorSetCalculator = indicatorSetCalculators.get(symbol);

        // Bars are derived from the tick only if the flag is set and the holder carries no bars at
        // all. Otherwise the supplied bars are merged via updateMarketData.
        if (fillBarsIfMissing && dh.getCurrentBarList().isEmpty() && dh.getHistoryBarList().isEmpty()) {
            // No bars supplied, so derive them from the tick
            tickDataManager.tick(tick, volume);
            tickDataManager.fillDataHolderWithBars(dh);
        } else {
            tickDataManager.updateMarketData(dh);
        }

        // A symbol without indicators still gets its bars updated; the holder just receives no
        // indicator values.
        if(indicatorSetCalculator != null) {
        	indicatorSetCalculator.fillDataHolderWithIndicatorValues(dh);
        }
    }
    
    /**
     * Add a symbol, with its market info, that should be managed by this tick indicator manager. New symbols might
     * be added without indicators have been added first. If both the symbol and its indicator are present, indicator will be
     * calculated
     * @param symbolMarketInfo
     */
    @Trace(dispatcher=true)
    public void addSymbol(SymbolMarketInfo symbolMarketInfo) {
        String symbol = symbolMarketInfo.getSymbol();
        TickDataManager tickDataManager = tickDataManagers.get(symbol);
        // A repeated call keeps the existing manager, its bar history and its original market
        // info.
        if (tickDataManager == null) {
            tickDataManager = new TickDataManager(symbolMarketInfo);
            tickDataManagers.put(symbol, tickDataManager);
        }
    }
    
    /**
     * Just call {@code updateIndicators(List<Indicator> newIndicators)}
     * @param indicators
     */
    @Trace(dispatcher=true)
    public void addIndicators(List<Indicator> indicators) {
        updateIndicators(indicators);
    }
    
    /**
     * Add or update the indicators of this tick indicator manager. The symbol of every indicator must have been
     * added before via {@link #addSymbol(SymbolMarketInfo)}, otherwise an IllegalArgumentException is thrown.
     * Indicators of a symbol that are not in the given list are removed.
     * @param newIndicators
     */
    @Trace(dispatcher=true)
    public void updateIndicators(List<Indicator> newIndicators) {
        // A null list throws a NullPointerException. Duplicates collapse according to Indicator
        // equality.
        Map<String, Set<Indicator>> symbolIndicatorMap = sortIndicatorsBySymbol(newIndicators);
        Set<String> allIndicatorSymbols = new HashSet<String>();
        allIndicatorSymbols.addAll(symbolIndicatorMap.keySet());
        // Symbols that already have calculators are included even when absent from the new list,
        // so all of their indicators get removed.
        allIndicatorSymbols.addAll(this.indicatorSetCalculators.keySet());
        for(String symbol : allIndicatorSymbols) {
            TickDataManager tickDataManager = tickDataManagers.get(symbol);
            if(tickDataManager == null) {
                // Symbols handled earlier in this loop keep their changes when this throws.
                throw new IllegalArgumentException("Indicator with symbol '" + symbol + "' added without prior adding of the symbol market information");
            }

            IndicatorSetCalculator indicatorSetCalculator = indicatorSetCalculators.get(symbol);
            if(indicatorSetCalculator == null) {
                indicatorSetCalculator = new IndicatorSetCalculator(tickDataManager, useCurrentIndicatorInfo);
                indicatorSetCalculators.put(symbol, indicatorSetCalculator);
            }

            // A copy, because removeIndicator below changes the calculator's live key set.
            Set<Indicator> existingSymbolIndicators = new HashSet<Indicator>(indicatorSetCalculator.getIndicators());
            Set<Indicator> newSymbolIndicators = symbolIndicatorMap.get(symbol);
            // remove the indicators that are no longer there
            if(existingSymbolIndicators != null && !existingSymbolIndicators.isEmpty())  {
                for(Indicator existingIndicator : existingSymbolIndicators){
                    if(newSymbolIndicators != null && newSymbolIndicators.contains(existingIndicator)) {
                        // After this loop, newSymbolIndicators only holds indicators the
                        // calculator does not have yet.
                        newSymbolIndicators.remove(existingIndicator);
                    } else {
                        indicatorSetCalculator.removeIndicator(existingIndicator);
                    }
                }
            }

            // add the indicators that are new
            if(newSymbolIndicators != null && !newSymbolIndicators.isEmpty()) {
                for(Indicator newSymbolIndicator : newSymbolIndicators) {
                    indicatorSetCalculator.addIndicator(newSymbolIndicator);
                }
            }
        }
    }

    private Map<String, Set<Indicator>> sortIndicatorsBySymbol(List<Indicator> newIndicators) {
        Map<String, Set<Indicator>> symbolIndicatorMap = new HashMap<String, Set<Indicator>>();
        for(Indicator indicator : newIndicators) {
            String indicatorSymbol = indicator.getSymbol();
            if(symbolIndicatorMap.containsKey(indicatorSymbol)) {
                symbolIndicatorMap.get(indicatorSymbol).add(indicator);
            } else {
                // Wrapping in a HashSet gives a mutable set; updateIndicators removes entries from
                // it later.
                symbolIndicatorMap.put(indicatorSymbol, new HashSet<Indicator>(Arrays.asList(indicator)));
            }
        }
        return symbolIndicatorMap;
    }

    /**
     * Return the symbols whose indicators were added using {@link #updateIndicators(List)}
     * @return set of symbol names
     */
    @Trace(dispatcher=true)
    public Set<String> getIndicatorSymbols() {
        // This is the map's live key view, so it reflects later additions rather than a snapshot.
        return this.indicatorSetCalculators.keySet();
    }

    /**
     * Determines the number of bars with the symbol and timeframe.
     *
     * @param symbol
     * @param timeFrame
     * @return int
     */
    @Trace(dispatcher=true)
    public int getBarNumber(String symbol, TimeFrame timeFrame) {
        TickDataManager tickDataManager = tickDataManagers.get(symbol);
        if (tickDataManager!= null) {
            return tickDataManager.getBarCount(timeFrame);
        } else {
            // Unlike tick(), an unknown symbol here gives an IllegalArgumentException rather than
            // a null dereference.
            throw new IllegalArgumentException("TickDataManager for required symbol is null");
        }
    }

    /**
     * Replaces any existing manager, unlike addSymbol, which keeps it.
     */
    public void putTickDataManager(String symbol, TickDataManager tickDataManager) {
        tickDataManagers.put(symbol, tickDataManager);
    }

    public void putIndicatorSetCalculator(String symbol, IndicatorSetCalculator indicatorSetCalculator) {
        indicatorSetCalculators.put(symbol,indicatorSetCalculator);
    }

    public IndicatorSetCalculator getIndicatorSetCalculator(String symbol) {
        return indicatorSetCalculators.get(symbol);
    }
}
