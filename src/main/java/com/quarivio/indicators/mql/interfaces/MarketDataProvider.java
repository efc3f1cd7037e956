/*
 * Combines four indicator-facing interfaces and adds a per-symbol market info lookup.
 */
package com.quarivio.indicators.mql.interfaces;

public interface MarketDataProvider extends IndicatorDataProvider, TimeseriesDataProvider, TechIndicatorDataProvider, IndicatorObject {
	
	double marketInfo(String symbol, Integer type);

}
