/*
 * Static wrappers that expose array operations in MQL-style call shapes over AbstractMQLArray and
 * MQLArray1. Shorter overloads of resize, copy and sort fill in defaults and delegate to the
 * fullest overload. For copy and sort, that overload turns a count of zero or less into the range
 * from start to the end, then calls the array's own copy or sort. Series mode is read and set
 * directly on the one-dimensional type, and setting it always reports true.
 */
package com.quarivio.indicators.mql.functions;

import com.quarivio.indicators.mql.types.AbstractMQLArray;
import com.quarivio.indicators.mql.types.MQLArray1;

public class ArrayFunctions {
	
	
	public static boolean arrayGetAsSeries(MQLArray1<?> array) {
		return array.isTimeSeries();
	}

	public static boolean arraySetAsSeries(final MQLArray1<?> array, final boolean isTimeSeries) {
		array.setTimeSeries(isTimeSeries);
		return true;
	}
	
	
	public static int arrayResize(final AbstractMQLArray<?> array, final int newSize) {
		return arrayResize(array, newSize, 0);
	}
	
	public static int arrayResize(final AbstractMQLArray<?> array, final int newSize, final int reserveSize) {
		return array.resize(newSize);
	}
	
	
	public static <T> int arrayCopy(AbstractMQLArray<? super T> dstArray, AbstractMQLArray<? extends T> srcArray) {
		return arrayCopy(dstArray, srcArray, 0);
	}
	
	public static <T> int arrayCopy(AbstractMQLArray<? super T> dstArray, AbstractMQLArray<? extends T> srcArray, int dstStart) {
		return arrayCopy(dstArray, srcArray, dstStart, 0);
	}
	
	public static <T> int arrayCopy(AbstractMQLArray<? super T> dstArray, AbstractMQLArray<? extends T> srcArray, int dstStart, int srcStart) {
		return arrayCopy(dstArray, srcArray, dstStart, srcStart, 0);
	}
	
	/**
	 * 将一个数组拷贝到另一个数组
	 * @param dstArray 目标数组
	 * @param srcArray 源数组
	 * @param dstStart 目标数组拷贝的起始位置
	 * @param srcStart 源数组开始拷贝的位置
	 * @param count 要拷贝的元素数量
	 * @return the number of copied elements
	 */
	public static <T> int arrayCopy(AbstractMQLArray<? super T> dstArray, AbstractMQLArray<? extends T> srcArray, int dstStart, int srcStart, int count) {
		if (count < 0) count = 0;
		// With a count of zero or less, copying runs from srcStart to the end of the source's
		// linear size: 10 elements and srcStart 3 give a count of 7.
		if (count == 0) count = srcArray.linearSize() - srcStart;
		return srcArray.copy(dstArray, dstStart, srcStart, count);
	}
	
	
	public static boolean arraySort(final AbstractMQLArray<?> array) {
		return arraySort(array, 0);
	}
	
	public static boolean arraySort(final AbstractMQLArray<?> array, int count) {
		return arraySort(array, count, 0);
	}
	
	public static boolean arraySort(final AbstractMQLArray<?> array, int count, int start) {
		return arraySort(array, count, start, 1);
	}
	
	public static boolean arraySort(final AbstractMQLArray<?> array, int count, int start, int direction) {
		// Only direction 1 sorts ascending; 0, -1 or any other value sorts descending.
		AbstractMQLArray.SortDirection sortDirection = direction == 1 ? AbstractMQLArray.SortDirection.ASC : AbstractMQLArray.SortDirection.DESC;
		if (count < 0) {
			count = 0;
		}
		if (count == 0) {
			// The default count reaches the end of the first dimension: with 8 rows and start 2,
			// count becomes 6.
			count = array.getDimentions()[0] - start;
		}
		// The second argument is an end position, start plus count, so the example above passes
		// the range 2 to 8.
		return array.sort(start, start + count, sortDirection);
	}
	
	
	public static int arraySize(AbstractMQLArray<?> array) {
		return array.linearSize();
	}
}
