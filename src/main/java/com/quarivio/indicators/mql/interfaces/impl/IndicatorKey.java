/*
 * Lets generators be cached in hash maps by time frame and parameter contents: keys built
 * separately from the same time frame and the parameters 14 and "Close" are equal although their
 * arrays differ. The array is stored without copying, so its elements must not change while the
 * key is in a map.
 */
package com.quarivio.indicators.mql.interfaces.impl;

import com.quarivio.models.shared.TimeFrame;

import java.util.Arrays;

/**
 * Cache key of a generator: its time frame and the contents of its parameters.
 */
public class IndicatorKey {
	private final TimeFrame timeFrame;
	private final Object[] parameters;

	public IndicatorKey(TimeFrame timeFrame, Object... parameters) {
		this.timeFrame = timeFrame;
		this.parameters = parameters;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (!(obj instanceof IndicatorKey)) return false;
		IndicatorKey other = (IndicatorKey) obj;
		// Elements compare by equals, so a boxed 14 as Integer and 14L as Long make different
		// keys.
		return timeFrame == other.timeFrame && Arrays.deepEquals(parameters, other.parameters);
	}

	@Override
	public int hashCode() {
		// Matches equals: equal arrays have equal deep hashes, and a null time frame adds 0.
		return 31 * Arrays.deepHashCode(parameters) + (timeFrame == null ? 0 : timeFrame.hashCode());
	}
}
