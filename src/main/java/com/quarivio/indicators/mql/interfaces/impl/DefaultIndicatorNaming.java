/*
 * Turns an indicator name, which may be a backslash path, into a generator class name in the
 * custom package: it keeps the text after the last backslash, turns spaces into underscores,
 * converts underscored names to upper camel case, strips non-word characters and appends
 * Generator, so "My Trend" becomes MyTrendGenerator.
 */
package com.quarivio.indicators.mql.interfaces.impl;

import com.google.common.base.CaseFormat;
import com.quarivio.indicators.mql.interfaces.IndicatorNaming;

/**
 * Computes indicator class name ensuring that it matches correct naming convention.
 */
public class DefaultIndicatorNaming implements IndicatorNaming {
	
	private static final String BASE_PACKAGE = "com.quarivio.indicators.generated.custom";
	
	@Override
	public String computeIndicatorClassName(String indicatorName) {
		//remove file path
		int separatorIndex = indicatorName.lastIndexOf('\\');
		if (separatorIndex > 0) {
			indicatorName = indicatorName.substring(separatorIndex + 1, indicatorName.length());
		}
		
		indicatorName = indicatorName.replace(' ', '_');
		
		// A name with no underscore keeps its case, so "rsi" becomes rsiGenerator.
		if (indicatorName.contains("_")) {
			indicatorName = CaseFormat.LOWER_UNDERSCORE.to(CaseFormat.UPPER_CAMEL, indicatorName);
		}
		
		indicatorName = indicatorName.replaceAll("[^\\w]", "");
		
		indicatorName += "Generator";
		
		return BASE_PACKAGE + "." + indicatorName;
	}
}
