/*
 * Loads a strategy's indicator definitions through a REST client and hands them to a tick
 * indicator manager. initIndicators first collects the list through downloadIndicators, then adds
 * it to the manager, and only after that calls init, so init sees every downloaded indicator.
 * downloadIndicators flattens all containers owned by the strategy id into one list, rewriting the
 * placeholder symbol to the strategy's symbol name.
 */
package com.quarivio.indicators.helper;

import com.quarivio.indicators.TickIndicatorManager;
import com.quarivio.indicators.remote.IndicatorRESTClient;
import com.quarivio.models.IndicatorContainer;
import com.quarivio.models.shared.Indicator;
import com.quarivio.models.shared.Strategy;
import com.newrelic.api.agent.Trace;

import java.util.ArrayList;
import java.util.List;

public class IndicatorHelper {

	/**
	 * Downloads the strategy's indicator declarations and initializes them.
	 */
	@Trace(dispatcher=true)
	public static void initIndicators(IndicatorRESTClient indicatorRESTClient, TickIndicatorManager tickIndicatorManager, Strategy strategy) {
		List<Indicator> indicators = downloadIndicators(strategy, indicatorRESTClient);
		tickIndicatorManager.addIndicators(indicators);
		tickIndicatorManager.init(); //explicit init after adding
	}
	
	@Trace(dispatcher=true)
	private static List<Indicator> downloadIndicators(Strategy strategy, IndicatorRESTClient indicatorRESTClient) {
		List<Indicator> indicatorList = new ArrayList<>();
		// Every container owned by the strategy id contributes its indicators, kept in container
		// order.
		List<IndicatorContainer> indicatorContainers = indicatorRESTClient.getIndicatorContainersByOwner(strategy.getId());
		// A null container list gives an empty result instead of an error.
		if(indicatorContainers != null) {
			for(IndicatorContainer indicatorContainer : indicatorContainers) {
				for(Indicator indicator : indicatorContainer.getIndicators()) {
					
					// resolve the strategy symbol placeholder; only the strategy's own symbol is allowed
					if("strategy.symbol".equals(indicator.getSymbol())) indicator.setSymbol(strategy.getSymbol().getName());
					// One indicator on another symbol throws, so the whole download fails and the
					// manager receives none of the earlier accepted indicators.
					if(indicator.getSymbol().equals(strategy.getSymbol().getName())) {
						indicatorList.add(indicator);
					} else {
						throw new IllegalArgumentException("Generated indicators don't support multi-symbol mode.");
					}
					
				}
			}
		}
		return indicatorList;
	}
	
}
