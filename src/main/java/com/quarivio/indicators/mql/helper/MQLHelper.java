/*
 * Maps numbers to booleans by a nonzero test, and booleans back to 1 or 0.
 */
package com.quarivio.indicators.mql.helper;

public class MQLHelper {

	public static boolean toBoolean(int n) {
		return n != 0;
	}
	
	public static boolean toBoolean(double n) {
		return n != 0;
	}
	
	
	public static int toNumber(boolean b) {
		return b ? 1 : 0;
	}

}
