/*
 * Declares built-in indicator lookups by symbol, time frame and shift, plus iCustom, which reads
 * one buffer of a named indicator.
 */
package com.quarivio.indicators.mql.interfaces;

import com.quarivio.models.shared.TimeFrame;

public interface TechIndicatorDataProvider {

	double iMA(String symbol, TimeFrame timeFrame, int maPeriod, int maShift, int maMethod, int appliedPrice, int shift);
	
	double iRSI(String symbol, TimeFrame timeFrame, int period, int appliedPrice, int shift);
	
	double iCustom(String symbol, TimeFrame timeFrame, String customIndicatorName, int bufferIndex, int shift, Object... params);
}
