/*
 * Supplies historical bars to warm up indicators, per strategy or per strategy symbol and time
 * frame, within a limit.
 */
package com.quarivio.indicators;

import com.quarivio.indicators.model.StrategySymbolTimeFrameDTO;
import com.quarivio.models.shared.Bar;
import com.quarivio.models.shared.Strategy;

import java.util.List;

public interface WarmUpDataProvider {
	public List<Bar> getWarmUpData(Strategy strategy);
	public List<Bar> getSymbolTimeFrameWarmUpData(StrategySymbolTimeFrameDTO dto);
	public int getWarmUpLimit();
}
