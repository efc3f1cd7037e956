/*
 * Holds a two-dimensional array as a list of rows, each a Java array of width elements, with a row
 * count bounded by heigth. Rows are allocated lazily on first access, filled with the filler
 * chosen from the runtime class. Linear methods map an index row-major onto (row, column), which
 * lets the inherited copy treat the array as flat. resize changes only the row count; width stays
 * fixed.
 */
package com.quarivio.indicators.mql.types;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MQLArray2<T> extends AbstractMQLArray<T> {
	private Class<T> runtimeClass;
	private ArrayList<T[]> rows = new ArrayList<T[]>();
	private int heigth;
	private int width;
	
	public MQLArray2(Class<T> runtimeClass, int heigth) {
		// The single int becomes the width and the height starts at 0, so no row is reachable
		// until resize.
		this(runtimeClass, 0, heigth);
	}

	public MQLArray2(Class<T> runtimeClass, int heigth, int width, T... initialValues) {
		this.runtimeClass = runtimeClass;
		this.width = width;
		this.heigth = heigth;
		initializeDefaultFiller(runtimeClass);
		init(initialValues);
	}
	
	private void init(T[] initialValues) {
		if(initialValues!=null) {
			for(int i=0; i<initialValues.length; i++) {
				T value = getDefaultValueToSet(initialValues, i);
				linearSet(i, value);
			}
		}
	}
	
	@Override
	public int resize(int newSize) {
		this.heigth = newSize;
		// Zero rows leave nothing to allocate.
		if(newSize != 0) {
			prepareIndex(newSize-1);
		}
		// Returns the element count, e.g. resize(3) with width 4 gives 12. Shrinking does not drop
		// allocated rows; checkIndex just makes rows at or above the new height unreachable.
		return newSize*width;
	}

	public T access(int h, int w) {
		prepareIndex(h);
		T[] a = rows.get(h);
		// The column is not checked here; a column outside 0 to width - 1 fails with Java's own
		// array bounds error.
		return a[w];
	}
		
	public T set(int h, int w, Object value) {
		// A null value fails on getClass with NullPointerException. Subclasses of the runtime
		// class are accepted.
		if(!runtimeClass.isAssignableFrom(value.getClass())) {
			throw new ArrayStoreException(value.getClass().toString());
		}
		prepareIndex(h);
		rows.get(h)[w] = (T) value;
		return (T) value;
	}
	
	private void prepareIndex(int row) {
		checkIndex(row);
		ensureIndex(row);
	}
	
	private void checkIndex(int row) {
		// Bounds come from heigth, not from the number of rows already allocated.
		if(row>=heigth) {
			throw new ArrayIndexOutOfBoundsException(row);
		}
		if(row<0) {
			throw new IllegalArgumentException(row+ " < 0");
		}
	}
	
	private void ensureIndex(int index) {
		 int delta = index + 1 - rows.size();
		 if(delta>0) {
			 for(int i=0; i<delta; i++) {
				 // Each row is a new array; for types that are neither numbers nor strings the
				 // filler stays null.
				 T[] fillers = (T[]) Array.newInstance(runtimeClass, width);
				 Arrays.fill(fillers, defaultFiller);
				 rows.add(fillers);
			 }
		 }
	}

	@Override
	public boolean sort() {
		// Every allocated row is sorted, including rows above the height left after shrinking.
		Collections.sort(rows, new FirstDimentionComparator());
		return true;
	}
	
	@Override
	public boolean sort(int start, int count, SortDirection direction) {
		// count is used as the exclusive end row rather than a length, clamped to heigth. Rows not
		// touched yet are allocated first, so they are sorted as default rows.
		ensureIndex(heigth - 1);
		List<T[]> subList = rows.subList(Math.min(start, heigth), Math.min(count, heigth));
		Collections.sort(subList, new FirstDimentionComparator());
		
		if(direction == SortDirection.DESC) {
			Collections.reverse(subList);
		}
		
		return true;
	}
	
	private class FirstDimentionComparator implements Comparator<T[]> {
		@SuppressWarnings("rawtypes")
		public int compare(T[] o1, T[] o2) {
			// A zero-width row compares equal to any row.
			if(o1.length==0 || o2.length==0) {
				return 0;
			} else {
				// First-column values must be Comparable and non-null, or the sort throws.
				return ((Comparable)o1[0]).compareTo(o2[0]);
			}
		}
	}
	
	public int getHeigth() {
		return heigth;
	}
	
	public int getWidth() {
		return width;
	}

	@Override
	public int[] getDimentions() {
		return new int[] {heigth,width};
	}

	public int linearSize() {
		return heigth*width;
	}
	
	public void linearSet(int linearIndex, T value) {
		// Example: width 4 and index 9 give row 2, column 1. A width of 0 throws
		// ArithmeticException.
		int w = linearIndex % width;
		int h = linearIndex / width;
		set(h,w, value);
	}

	public T linearAccess(int linearIndex) {
		int w = linearIndex % width;
		int h = linearIndex / width;
		return access(h,w);
	}
	
	public T[] asArray() {
		// Reading each linear index allocates any row not yet created.
		T[] result = (T[]) Array.newInstance(runtimeClass, linearSize());
		for(int i=0; i<linearSize(); i++) {
			result[i] = linearAccess(i);
		}
		
		return result;
	}
}
