/*
 * Number-to-text and rounding helpers. Integers are left-padded with a filler character up to a
 * minimum width. Doubles are formatted with DecimalFormat, in fixed point for a digit count of
 * zero or more and in scientific form for a negative one. normalizeDouble rounds half-up to a
 * number of decimal places through BigDecimal.
 */
package com.quarivio.indicators.mql.helper;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class MQLConversionFunctions {
	
	public static String integerToString(long number) {
		return integerToString(number, 0);
	}
	
	public static String integerToString(long number, int strLen) {
		return integerToString(number, strLen, ' ');
	}
	
	public static String integerToString(long number, int strLen, char filler) {
		String result = String.valueOf(number);
		int length = result.length();
		//compensate with filler
		if (length < strLen) {
			// For example 42 with strLen 5 and filler '0' gets three fillers, giving 00042; a sign
			// counts toward the length, so -7 becomes 000-7.
			int offsetToCompensate = strLen - length;
			result = repeat(String.valueOf(filler), offsetToCompensate) + result;
		}
		return result;
	}
	
	public static String doubleToString(double value) {
		return doubleToString(value, 8);
	}
	
	public static String doubleToString(double value, int digits) {
		// The sign of digits selects the style, and its magnitude is the number of fraction
		// digits.
		boolean isScientific = digits < 0;
		DecimalFormat format = isScientific ? createScientific(-digits) : createNormal(digits);
		return format.format(value);
	}
	
	public static double normalizeDouble(double value, int digits) {
		// new BigDecimal(double) keeps the exact binary value, so 2.675, stored slightly below,
		// rounds to 2.67 at two digits.
		BigDecimal preciseDecimal = new BigDecimal(value);
		preciseDecimal = preciseDecimal.setScale(digits, RoundingMode.HALF_UP);
		return preciseDecimal.doubleValue();
	}
	
	private static DecimalFormat createNormal(int digits) {
		// For example, digits 2 gives "0.00", which always shows an integer digit and two fraction
		// digits.
		String formatString = "0." + repeat("0", digits);
		return new DecimalFormat(formatString);
	}
	
	private static DecimalFormat createScientific(int digits) {
		// For example digits -3 arrives as 3 and yields 0.###E0, which shows up to three fraction
		// digits and drops trailing zeros.
		String formatString = "0." + repeat("#", digits) + "E0";
		return new DecimalFormat(formatString);
	}

	private static String repeat(String s, int times) {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < times; i++) {
			builder.append(s);
		}
		return builder.toString();
	}
}
