/*
 * Plain request bean with three nullable properties and no checks. The symbol is a bare name
 * string, not a Symbol object, and nothing compares it with the strategy's own symbol.
 */
package com.quarivio.indicators.model;

import com.quarivio.models.shared.Strategy;
import com.quarivio.models.shared.TimeFrame;

/**
 * Names the warm-up data wanted: a strategy, one of its symbols and a time frame.
 */
public class StrategySymbolTimeFrameDTO {
	private Strategy strategy;
	private String symbol;
	private TimeFrame timeFrame;

	public Strategy getStrategy() {
		return strategy;
	}

	public void setStrategy(Strategy strategy) {
		this.strategy = strategy;
	}

	public String getSymbol() {
		return symbol;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	public TimeFrame getTimeFrame() {
		return timeFrame;
	}

	public void setTimeFrame(TimeFrame timeFrame) {
		this.timeFrame = timeFrame;
	}
}
