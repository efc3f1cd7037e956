package com.quarivio.indicators.mql.types;

import com.quarivio.indicators.util.CircularBuffer;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One-dimensional MQL array with four modes. Static and dynamic arrays index from the front, and
 * time series index back from the newest (last) element. Indicator buffers live in a fixed-size
 * circular buffer.
 */
@SuppressWarnings("unchecked")
public class MQLArray1<T> extends AbstractMQLArray<T> {
	private static int DEFAULT_BUFFER_SIZE = 2048;
	
	private enum ArrayType {
		STATIC_ARRAY, 
		DYNAMIC_ARRAY,
		TIMESERIES,
		INDICATOR_BUFFER
	}
	
	private int size;
	private Class<T> runtimeClass;
	private ArrayType arrayType;
	private ArrayList<T> internalList = new ArrayList<T>();
	private CircularBuffer<T> internalBuffer;
	
	public MQLArray1(Class<T> runtimeClass) {
		this(runtimeClass, 0);
		// This runs after the chained constructor, which marks every array static.
		this.arrayType = ArrayType.DYNAMIC_ARRAY;
	}
	
	/**
	 * values fill the front, with nulls replaced by the filler, and the rest up to size is padded
	 * with the filler. If there are more values than size, all of them are kept.
	 */
	public MQLArray1(Class<T> runtimeClass, int size, T...values) {
		this.runtimeClass = runtimeClass;
		this.size = size;
		initializeDefaultFiller(runtimeClass);
		for(int i=0; i<values.length; i++) {
			internalList.add(getDefaultValueToSet(values, i));
		}
		
		for(int i=values.length; i<size; i++) {
			internalList.add((T) defaultFiller);
		}
		
		this.arrayType = ArrayType.STATIC_ARRAY;
	}
	
	public void makeIndicatorBuffer() {
		makeIndicatorBuffer(DEFAULT_BUFFER_SIZE);
	}
	
	/**
	 * This drops the list contents. From now on the array is a circular buffer of the given size,
	 * new slots get the empty marker until setEmptyValue names another value, and resize is
	 * rejected.
	 */
	public void makeIndicatorBuffer(int size) {
		internalList = null;
		internalBuffer = new CircularBuffer<T>(size);
		arrayType = ArrayType.INDICATOR_BUFFER;
		this.size = size;
		defaultFiller = getRunTimeClassEmptyValue(runtimeClass);
	}
	
	/**
	 * New slots get this value from now on, as SetIndexEmptyValue sets it for an indicator buffer.
	 */
	public void setEmptyValue(T emptyValue) {
		defaultFiller = emptyValue;
	}
	
	public boolean isTimeSeries() {
		return arrayType == ArrayType.TIMESERIES ||
			 arrayType == ArrayType.INDICATOR_BUFFER;
	}
	
	/**
	 * Switching mode also switches the filler of numbers for newly grown slots: the empty marker
	 * for series and zero otherwise. Existing elements keep their values. An indicator buffer
	 * stays a series in its circular buffer.
	 */
	public void setTimeSeries(boolean timeSeries) {
		if(arrayType == ArrayType.INDICATOR_BUFFER) {
			return;
		}
		arrayType = timeSeries ? ArrayType.TIMESERIES : ArrayType.DYNAMIC_ARRAY;

		// Strings keep the empty string as filler.
		if(!Number.class.isAssignableFrom(runtimeClass)) {
			return;
		}
		if(timeSeries) {
			defaultFiller = getRunTimeClassEmptyValue(runtimeClass);
		} else {
			defaultFiller = getRunTimeClassZero(runtimeClass);
		} 
			
	}
	
	@Override
	public int resize(int newSize) {
		if(arrayType != ArrayType.INDICATOR_BUFFER) {
			this.size = newSize;
			ensureIndex(newSize-1);
			return newSize;
		} else {
			throw new IllegalStateException("Resizing not supported in indicator buffers");
		}
	}
	
	/**
	 * Pushes amount empty markers into the circular buffer. It needs makeIndicatorBuffer first,
	 * because internalBuffer is null until then.
	 */
	public void shiftBuffer(int amount) {
		for(int i=0; i<amount; i++) {
			internalBuffer.add((T) defaultFiller);
		}
	}
	
	public T access(int indexOrShift) {
		if(!expandable() && indexOrShift >= size) {
			throw new IndexOutOfBoundsException("The index " + indexOrShift + " is too large for the size " + size);
		}

		T element;
		switch(arrayType) {
		case STATIC_ARRAY:
		case DYNAMIC_ARRAY: 
			ensureIndex(indexOrShift);
			element = internalList.get(indexOrShift);
			break;
		case TIMESERIES: {
			// Shift 0 is the last list element. For example, with 5 elements shift 1 reads index
			// 3.
			int index = internalList.size() - indexOrShift - 1;
			ensureIndex(index);
			element = internalList.get(index);
			break;
		}
			
		case INDICATOR_BUFFER:
			element = internalBuffer.get(indexOrShift);
			break;
		default:
			throw new IllegalStateException("Uknown type of array: " + arrayType);
		}
		
		return element;
	}
	
	public void set(int indexOrShift, T value) {
		if(!expandable() && indexOrShift > size) {
			throw new IndexOutOfBoundsException("The index " + indexOrShift + " is too large for the size " + size);
		}
		
		switch(arrayType) {
		// Static arrays do not grow here, so the index must already lie within the list.
		case STATIC_ARRAY: {
			internalList.set(indexOrShift, value);
			break;
		}
		
		case DYNAMIC_ARRAY: {
			ensureIndex(indexOrShift);
			internalList.set(indexOrShift, value);
			break;
		}
			
		// This uses the same shift-to-index mapping as access.
		case TIMESERIES: {
			int index = internalList.size() - indexOrShift - 1;
			ensureIndex(index);
			internalList.set(index, value);
			break;
		}
			
		case INDICATOR_BUFFER:
			internalBuffer.set(indexOrShift, value);
			break;
		default:
			throw new IllegalStateException("Uknown type of array: " + arrayType);
		}
	}
	
	/**
	 * Static arrays report the declared size, while the other modes report what they currently
	 * hold.
	 */
	public int getSize() {
		int size;
		switch(arrayType) {
		case STATIC_ARRAY: {
			size = this.size;
			break;
		}
			
		case DYNAMIC_ARRAY: 
			size = internalList.size();
			break;
		case TIMESERIES:
			size = internalList.size();
			break;
		case INDICATOR_BUFFER:
			size = internalBuffer.size();
			break;
		default:
			throw new IllegalStateException("Uknown type of array: " + arrayType);
		}
		
		return size;
	}
	
	public boolean sort() {
		sort(0, getSize(), SortDirection.ASC);
		return true;
	}
	
	public boolean sort(int start, int count, SortDirection direction) {
		switch(arrayType) {
		case TIMESERIES: {
			// Converts both bounds from shifts to list positions before the list sort below: shifts
			// start up to count, exclusive, are the positions size - count up to size - start.
			int end = internalList.size() - start;
			start = internalList.size() - count;
			count = end;
			//falls through to the list sort below
		}
		case STATIC_ARRAY:
		case DYNAMIC_ARRAY: {
			// count is used as the exclusive end index rather than a length, clamped to the
			// current size.
			List<T> subList = internalList.subList(Math.min(start, getSize()), Math.min(count, getSize()));
			Collections.sort((List) subList);
			if(direction == SortDirection.DESC) {
				Collections.reverse(subList);
			}
			break;
		}
			
		case INDICATOR_BUFFER:
			// The circular buffer takes the last shift inclusive.
			internalBuffer.sort(start, count - 1, direction==SortDirection.DESC);
			break;
		default:
			throw new IllegalStateException("Uknown type of array: " + arrayType);
		}
		return true;
	}
	
	public T[] asArray() {
		T[] result = (T[]) Array.newInstance(runtimeClass, getSize());
		for(int i=0; i<getSize(); i++) {
			result[i] = access(i);
		}
		
		return result;
	}

	public int linearSize() {
		return getSize();
	}
	
	public void linearSet(int linearIndex, T value) {
		set(linearIndex, value);
	}

	public T linearAccess(int linearIndex) {
		return access(linearIndex);
	}

	@Override
	public int[] getDimentions() {
		return new int[] {getSize()};
	}
	
	private boolean expandable() {
		return arrayType != ArrayType.STATIC_ARRAY;
	}
	
	/**
	 * Pads with the current filler up to and including index. A smaller or negative index adds
	 * nothing.
	 */
	private void ensureIndex(int index) {
		int delta = index + 1 - internalList.size();
		if(delta>0) {
			for(int i=0; i<delta; i++) {
				internalList.add((T) defaultFiller);
			}
		}
	}
}
