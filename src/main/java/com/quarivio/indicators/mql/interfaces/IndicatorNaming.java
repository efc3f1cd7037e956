/*
 * Maps an indicator identity string to a class name string.
 */
package com.quarivio.indicators.mql.interfaces;

public interface IndicatorNaming {

	String computeIndicatorClassName(String identity);
	
}
