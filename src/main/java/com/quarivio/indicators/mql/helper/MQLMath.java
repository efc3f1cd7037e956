package com.quarivio.indicators.mql.helper;

import java.util.Random;

public class MQLMath {
	
	private static final Random RNG = new Random();

	public static double mod(double value, double value2) {
		return value % value2;
	}
	
	public static int mod(int value, int value2) {
		return value % value2;
	}

	public static int rand() {
		// The result is in 0..32767, because the bound passed to nextInt is exclusive.
		return RNG.nextInt(32768);
	}

}
