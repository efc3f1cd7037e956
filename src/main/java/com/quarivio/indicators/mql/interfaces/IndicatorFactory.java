/*
 * Creates an indicator generator from an identity string.
 */
package com.quarivio.indicators.mql.interfaces;

import com.quarivio.indicators.generated.base.IndicatorGenerator;

public interface IndicatorFactory {

	IndicatorGenerator createIndicator(String identity);

}
