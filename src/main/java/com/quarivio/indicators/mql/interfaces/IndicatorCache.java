/*
 * A Guava Cache keyed by IndicatorKey that also offers lookup, presence checks and storage by time
 * frame plus parameters.
 */
package com.quarivio.indicators.mql.interfaces;

import com.google.common.cache.Cache;
import com.quarivio.indicators.generated.base.IndicatorGenerator;
import com.quarivio.indicators.mql.interfaces.impl.IndicatorKey;
import com.quarivio.models.shared.TimeFrame;

public interface IndicatorCache<T extends IndicatorGenerator> extends Cache<IndicatorKey, T> {

	boolean containsKey(TimeFrame timeFrame, Object... params);
	
	T get(TimeFrame timeFrame, Object... params);

    void put(T generator, TimeFrame timeFrame, Object... params);

}
