/*
 * Keeps one size-bounded Guava cache for each indicator name, created lazily on the first getCache
 * call and then reused for that name. Each cache is wrapped so callers store and look up
 * generators by a time frame plus a parameter list, which become an IndicatorKey. The registry
 * lock is taken only when a name is not registered yet. cacheSize is read only when a cache is
 * built, so setCacheSize affects only caches created after the call.
 */
package com.quarivio.indicators.mql.interfaces.impl;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.ForwardingCache;
import com.quarivio.indicators.generated.base.IndicatorGenerator;
import com.quarivio.indicators.mql.interfaces.IndicatorCache;
import com.quarivio.models.shared.TimeFrame;

import java.util.concurrent.ConcurrentHashMap;

public class IndicatorCacheManager {
	private int cacheSize = 100;
	private ConcurrentHashMap<String, IndicatorCache<IndicatorGenerator>> cacheRegistry = new ConcurrentHashMap<String, IndicatorCache<IndicatorGenerator>>();
	
	
	@SuppressWarnings("unchecked")
	public <T extends IndicatorGenerator> IndicatorCache<T> getCache(String indicatorName) {
		IndicatorCache<IndicatorGenerator> cache =  cacheRegistry.get(indicatorName);
		if(cache==null) {
			// The second lookup under the lock means two threads that miss on the same name end up
			// with one shared cache, not two.
			synchronized(cacheRegistry) {
				cache =  cacheRegistry.get(indicatorName);
				if(cache==null) {
					cache = createCache(indicatorName);
					cacheRegistry.put(indicatorName, cache);
				}
			}	
		}
		// The cast is unchecked: the stored cache is typed for IndicatorGenerator, so the caller's
		// choice of T is not verified here.
		return (IndicatorCache<T>) cache;
	}

	private IndicatorCache<IndicatorGenerator> createCache(String indicatorName) {
		Cache<IndicatorKey, IndicatorGenerator> cache = CacheBuilder.newBuilder()
		       .maximumSize(cacheSize)
		       .build();
		
		return new IndicatorCacheImpl<IndicatorGenerator>(cache);
	}
	
	public int getCacheSize() {
		return cacheSize;
	}

	public void setCacheSize(int cacheSize) {
		this.cacheSize = cacheSize;
	}

	private static class IndicatorCacheImpl<T extends IndicatorGenerator>  extends ForwardingCache<IndicatorKey, T> implements IndicatorCache<T> {
		private final Cache<IndicatorKey, T> delegate;
		
		public IndicatorCacheImpl(Cache<IndicatorKey, T> delegate) {
			this.delegate = delegate;
		}
		
		@Override
		public boolean containsKey(TimeFrame timeFrame, Object... parameters) {
			// Every keyed method builds a fresh IndicatorKey from the time frame and parameters,
			// so a hit depends on IndicatorKey equality between the put key and the lookup key.
			return delegate.asMap().containsKey(new IndicatorKey(timeFrame, parameters));
		}

		@Override
		public T get(TimeFrame timeFrame, Object... parameters) {
			return delegate.getIfPresent(new IndicatorKey(timeFrame,parameters));
		}

		@Override
		public void put(T value, TimeFrame timeFrame, Object... parameters) {
			delegate.put(new IndicatorKey(timeFrame, parameters), value);
		}

		@Override
		protected Cache<IndicatorKey, T> delegate() {
			return delegate;
		}
		
	}
}
