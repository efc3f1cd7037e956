package com.quarivio.indicators.mql.types;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * Base for MQL-style arrays. It fills holes with a per-type default and exposes every array as a
 * flat, row-major sequence for copying.
 */
public abstract class AbstractMQLArray<T>  {
	protected Object defaultFiller;
	
	public static enum SortDirection {
		ASC,
		DESC
	}
	
	/**
	 * Numbers get zero and strings the empty string. Any other type leaves the filler null.
	 */
	protected void initializeDefaultFiller(Class<T> runtimeClass) {
		if(Number.class.isAssignableFrom(runtimeClass)) {
			defaultFiller = getRunTimeClassZero(runtimeClass);
		} else if(String.class.isAssignableFrom(runtimeClass)) {
			defaultFiller = "";
		}
	}
	
	/**
	 * A null initial value is replaced by the filler, e.g. Integer {1, null, 3} becomes {1, 0, 3}.
	 */
	protected T getDefaultValueToSet(T[] initialValues, int i) {
		T initialValue = initialValues[i];
		T valueToSet = initialValue==null ? (T) defaultFiller : initialValue;
		return valueToSet;
	}
	
	protected Object getRunTimeClassZero(Class<T> runtimeClass) {
		if(BigDecimal.class.isAssignableFrom(runtimeClass)) {
			return BigDecimal.ZERO;
		} else if(BigInteger.class.isAssignableFrom(runtimeClass)) {
			return BigInteger.ZERO;
		} else if(Byte.class.isAssignableFrom(runtimeClass)) {
			return new Byte((byte)0);
		} else if(Double.class.isAssignableFrom(runtimeClass)) {
			return new Double(0);
		} else if(Float.class.isAssignableFrom(runtimeClass)) {
			return new Float(0);
		} else if(Integer.class.isAssignableFrom(runtimeClass)) {
			return new Integer(0);
		} else if(Long.class.isAssignableFrom(runtimeClass)) {
			return new Long(0);
		} else if(Short.class.isAssignableFrom(runtimeClass)) {
			return new Short((short)0);
		} 
		
		throw new IllegalStateException("Cannot return zero for the runtime class " + runtimeClass.getName());
	}

	/**
	 * Empty marker for series and indicator buffers. It is Integer.MAX_VALUE for the wider types
	 * and -1 for Byte and Short, which cannot hold that value.
	 */
	protected Object getRunTimeClassEmptyValue(Class<T> runtimeClass) {
		if(BigDecimal.class.isAssignableFrom(runtimeClass)) {
			return BigDecimal.valueOf((double)Integer.MAX_VALUE);
		} else if(BigInteger.class.isAssignableFrom(runtimeClass)) {
			return BigInteger.valueOf(Integer.MAX_VALUE);
		} else if(Byte.class.isAssignableFrom(runtimeClass)) {
			return new Byte((byte)-1);
		} else if(Double.class.isAssignableFrom(runtimeClass)) {
			return new Double(Integer.MAX_VALUE);
		} else if(Float.class.isAssignableFrom(runtimeClass)) {
			return new Float(Integer.MAX_VALUE);
		} else if(Integer.class.isAssignableFrom(runtimeClass)) {
			return new Integer(Integer.MAX_VALUE);
		} else if(Long.class.isAssignableFrom(runtimeClass)) {
			return new Long(Integer.MAX_VALUE);
		} else if(Short.class.isAssignableFrom(runtimeClass)) {
			return new Short((short)-1);
		} 
		
		throw new IllegalStateException("Cannot return zero for the runtime class " + runtimeClass.getName());
	}


	public abstract int[] getDimentions();

	public abstract int resize(int newSize);

	public abstract T linearAccess(int linearIndex);

	public abstract void linearSet(int linearIndex, T value);

	public abstract int linearSize();
	
	public abstract boolean sort();
	
	public abstract boolean sort(int start, int count, SortDirection direction);


	/**
	 * Copies up to count elements, starting at sourceIndex, into targetArray starting at targetIndex.
	 * The target is grown first if needed; copying stops at the end of the target.
	 * @return the number of copied elements
	 */
	public int copy(AbstractMQLArray<? super T> targetArray, int targetIndex, int sourceIndex, int count) {
		// The target must hold the elements copied, placed at targetIndex: count of them, or fewer
		// where the source ends first. For example, a source of 10 with sourceIndex 2, targetIndex
		// 5 and count 3 needs a target size of 8; count 20 would need 13.
		int targetSize = targetIndex + Math.min(count, linearSize() - sourceIndex);
		if(targetSize>targetArray.linearSize()) {
			targetArray.resize(targetSize);
		}
		
		int copiedElements = 0;
		
		int currentTargetIndex = targetIndex;
		// Copying stops at the target end or the source end, so the returned count can be smaller
		// than the count requested.
		for(int i=0; i<count && sourceIndex + i < linearSize(); i++) {
			currentTargetIndex = targetIndex + i;
			if(currentTargetIndex >= targetArray.linearSize()) {
				break;
			}
			targetArray.linearSet(currentTargetIndex, linearAccess(sourceIndex + i));
			copiedElements++;
	    }
		
		return copiedElements;
	}

	
}
