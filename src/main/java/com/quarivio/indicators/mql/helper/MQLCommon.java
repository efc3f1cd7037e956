package com.quarivio.indicators.mql.helper;

import com.quarivio.indicators.mql.constants.MqlConstants;
import com.quarivio.indicators.mql.types.MQLArray1;

public class MQLCommon {

	/**
	 * Concatenates the given objects into one text string and prints it to standard output.
	 * 
	 * @param arguments [in]  The objects that are converted into a text string and printed.
	 */
	public static void print(Object... arguments) {
		// Arguments are joined with no separator. A null argument prints as "null".
		StringBuilder builder = new StringBuilder();
		for (Object argument : arguments) {
			builder.append(String.valueOf(argument));
		}
		System.out.println(builder.toString());
	}
	
	/**
	 * The function calculates the moving average value from the indicator data array of the double type.
	 * 
	 * @param array [in]  Numeric data array
	 * @param total [in]  How many items should be processed in the array. If the array has a bigger size, the total number of the specified items is processed.
	 * @param maPeriod [in]  Moving averaging period.
	 * @param maShift [in]  Shift of the moving average relative to the price chart. 
	 * @param maMethod [in]  Moving average method.
	 * @param shift [in]  Shift of the calculated value relative to the beginning of the array.
	 */
	public static double iMAOnArray(MQLArray1<Double> array, int total, int maPeriod, int maShift, int maMethod, int shift) {
		//Parameters are not correct
		if (shift > array.getSize() - 1 || shift < 0 - maShift) return 0.0;

		//Calculating a valid value of array amount 
		int barCount = (total == 0 ? array.getSize() : Math.min(total, array.getSize()));
		// The shift counts back from the last processed bar. For example, barCount 100 with shift
		// 0 gives entry 99, and maShift 2 then moves it to 97.
		int entry = barCount - shift - 1;
		
		entry = entry - maShift ;

		// invalid period, no data or entry out of range
		if (maPeriod < 1 || barCount <= 0 || entry < 0 || entry >= barCount) {
			return 0.0;
		}

		//CalculatingMA
		switch (maMethod) {
		// Any other method code falls through to 0.0.
		case MqlConstants.MODE_SMA:
			return sma(array, maPeriod, entry, barCount);
		case MqlConstants.MODE_EMA:
			return ema(array, maPeriod, entry, barCount);
		case MqlConstants.MODE_SMMA:
			return smma(array, maPeriod, entry, barCount);
		case MqlConstants.MODE_LWMA:
			return lwma(array, maPeriod, entry, barCount);
		}
		
		return 0.0;
	}
	
	/**
	 * This returns 0.0 until maPeriod elements exist up to and including entry.
	 */
	private static double sma(MQLArray1<Double> array, int maPeriod, int entry, int count) {
		//is under valid array's head
		if (entry < maPeriod - 1) return 0.0;
		
		double sum = 0.0;
		for (int i = 0; i < maPeriod; i++) sum += accessArrayElement(array, entry - i, count);
		return sum / maPeriod;
	}

	private static double ema(MQLArray1<Double> array, int maPeriod, int entry, int count) {
		double[] buffer = new double[count];
		
		// This is the smoothing factor. For example, period 9 gives 0.2.
		double pr = 2D / (maPeriod + 1);
		// The EMA is seeded with element 0 and computed over all barCount elements whatever entry
		// is, so every call costs O(barCount).
		buffer[0] = accessArrayElement(array, 0, count);
		
		for (int i = 1; i < count; i++) {
			buffer[i] = accessArrayElement(array, i, count) * pr + buffer[i - 1] * (1 - pr);
		}
		
		return buffer[entry];
	}
	
	private static double smma(MQLArray1<Double> array, int maPeriod, int entry, int count) {
		double[] buffer = new double[count];
		
		//首个SMMA值，等于前N根K线的简单移动平均值
		double sum = 0.0;
		// The seed is the plain average over the first min(maPeriod, count) elements. Slots before
		// the seed stay 0.0.
		int initialElements = maPeriod < count ? maPeriod : count;//第一个有效值出现的位置，一般等于maPeriod
		for (int i = 0; i < initialElements; i++) {
			sum += accessArrayElement(array, i, count);
			buffer[i] = 0.0;
		}
		buffer[initialElements - 1] = sum / initialElements;
		
		// SMMA=[SUM(i=1,n,Ci)-SMMA(-1)+REF0CN]/N
		for (int i = initialElements; i < count; i++) {
			// Each value is (previous * (n - 1) + current) / n. For example, n 4, previous 10 and
			// current 14 give 11.
			sum = buffer[i - 1] * (maPeriod - 1) + accessArrayElement(array, i, count);
			buffer[i] = sum / maPeriod;
		}
		
		return buffer[entry];
	}
	
	private static double lwma(MQLArray1<Double> array, int maPeriod, int entry, int count) {
		// is under valid array's head
		if (entry < maPeriod - 1) return 0.0;

		double sum = 0.0;
		int weight = 0;
		// first weight coefficient is in work
		int currentWeight = 0;
		// collection sum from maPeriod
		for (int i = 0; i < maPeriod; i++) {
			// The newest element (entry) gets weight maPeriod, falling to 1. For example, period 3
			// uses weights 3, 2 and 1, divided by 6.
			currentWeight = maPeriod - i;
			sum += accessArrayElement(array, entry - i, count) * currentWeight;
			weight += currentWeight;
		}

		// sum divide to sum of weight coefficients
		return sum / weight;
	}
	
	private static Double accessArrayElement(MQLArray1<Double> array, int indexOrShift, int count) {
		// If mean timeseries direction,反转数据，时间序列的从最近到最远构造,indexOrShift表示偏移位置
		// If mean arry direction,直接取统计的数据
		int index;
		// A time-series array is read mirrored over the count processed elements, the newest ones.
		// With count 10, logical index 0 reads access(9).
		if (array.isTimeSeries()) {
			index = count - indexOrShift - 1;
		} else {
			index = indexOrShift;
		}
		return array.access(index);
	}
}
