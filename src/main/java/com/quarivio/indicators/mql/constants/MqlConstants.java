/*
 * Shared integer codes for drawing styles, moving-average modes, price types, series modes and
 * market-info queries, plus two parsers that turn a spec parameter's label into a code. Both
 * delegate to indexIgnoringCase, so a code is simply the label's position: "exponential" gives 1
 * and "Typical Price (HLC/3)" gives 5, equal to MODE_EMA and PRICE_TYPICAL. Codes from different
 * groups overlap, as MODE_EMA and MODE_LOW are both 1, so a value means nothing without its group.
 */
package com.quarivio.indicators.mql.constants;

/**
 * MQL4 constants, with the values MQL4 gives them, and the conversion of an indicator spec's
 * "MA method" and "Apply to" values (the choices of the indicator dialogs) into their codes.
 */
public interface MqlConstants {

	int DRAW_LINE = 0;
	int DRAW_HISTOGRAM = 2;
	int DRAW_ARROW = 3;
	int DRAW_NONE = 12;

	int STYLE_DOT = 2;

	int MODE_SMA = 0;
	int MODE_EMA = 1;
	int MODE_SMMA = 2;
	int MODE_LWMA = 3;

	int PRICE_CLOSE = 0;
	int PRICE_OPEN = 1;
	int PRICE_HIGH = 2;
	int PRICE_LOW = 3;
	int PRICE_MEDIAN = 4;
	int PRICE_TYPICAL = 5;
	int PRICE_WEIGHTED = 6;

	int MODE_LOW = 1;
	int MODE_HIGH = 2;

	int MODE_POINT = 11;
	int MODE_DIGITS = 12;

	/**
	 * Simple, Exponential, Smoothed or Linear Weighted, in any case; anything else throws
	 * IllegalArgumentException.
	 */
	static int getSmoothingMethodFromMagickValue(String value) {
		// The returned index equals MODE_SMA through MODE_LWMA only while this order matches those
		// constants.
		String[] methods = {"Simple", "Exponential", "Smoothed", "Linear Weighted"};
		return indexIgnoringCase(methods, value, "MA method");
	}

	/**
	 * Close, Open, High, Low, Median Price (HL/2), Typical Price (HLC/3) or Weighted Close
	 * (HLCC/4), in any case; anything else throws IllegalArgumentException.
	 */
	static int getPriceTypeAsInt(String value) {
		// Order mirrors PRICE_CLOSE through PRICE_WEIGHTED; a label must match in full, formula
		// included, so "Median Price" alone throws.
		String[] prices = {"Close", "Open", "High", "Low", "Median Price (HL/2)", "Typical Price (HLC/3)", "Weighted Close (HLCC/4)"};
		return indexIgnoringCase(prices, value, "Apply to");
	}

	/**
	 * The codes run from 0 in the order of the given choices.
	 */
	private static int indexIgnoringCase(String[] choices, String value, String parameterName) {
		// Linear scan where the first match wins; a null value matches nothing, because
		// equalsIgnoreCase returns false for null, and so throws with null in the message.
		for (int i = 0; i < choices.length; i++) {
			if (choices[i].equalsIgnoreCase(value)) {
				return i;
			}
		}
		throw new IllegalArgumentException("Unknown " + parameterName + " value: " + value);
	}
}
