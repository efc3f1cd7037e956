/*
 * Creates an indicator generator from its name: the naming strategy turns the name into a class
 * name, the class is loaded once and remembered per name, and each call builds a new instance with
 * the no-argument constructor. Loading or instantiation failures are rethrown as RuntimeException
 * with the indicator name.
 */
package com.quarivio.indicators.mql.interfaces.impl;

import com.quarivio.indicators.generated.base.IndicatorGenerator;
import com.quarivio.indicators.mql.interfaces.IndicatorFactory;
import com.quarivio.indicators.mql.interfaces.IndicatorNaming;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ReflectionIndicatorBuilderFactory implements IndicatorFactory {
	private Map<String, Class<?>> indicatorNameCache = new ConcurrentHashMap<String, Class<?>>();
	private IndicatorNaming naming = new DefaultIndicatorNaming();

	@Override
	public IndicatorGenerator createIndicator(String indicatorName){
		try {
			Class<?> clazz = getIndicatorClass(indicatorName);
			// Every call returns a new generator; only the Class lookup is cached.
			return (IndicatorGenerator) clazz.newInstance();
		} catch (ClassNotFoundException | InstantiationException
				| IllegalAccessException e) {
			throw new RuntimeException("Unable to instantiate indicator generator: " + indicatorName,e);
		}
	}

	private Class<?> getIndicatorClass(String indicatorName)	throws ClassNotFoundException {
		Class<?> result =  indicatorNameCache.get(indicatorName);
		// There is no lock, so concurrent first requests for one name may each resolve the class
		// and store it; later calls skip the naming strategy and Class.forName.
		if(result==null) {
			String indicatorClassName = naming.computeIndicatorClassName(indicatorName);
			result = Class.forName(indicatorClassName);
			indicatorNameCache.put(indicatorName, result);
		}
		return result;
	}
}
