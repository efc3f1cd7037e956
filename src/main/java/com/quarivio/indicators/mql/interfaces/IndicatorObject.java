/*
 * Declares MQL-style chart object operations: creating, finding, moving, counting and deleting
 * named objects, reading and writing their numeric, integer and string properties, and drawing or
 * measuring text. Many operations come in two overloads, one taking an explicit chart id and one
 * without it. Only signatures are declared, so every result and side effect depends on the
 * implementing class.
 */
package com.quarivio.indicators.mql.interfaces;

public interface IndicatorObject {
	
	
	/**
	 * points is an Object varargs, so the signature fixes neither how many anchor values are
	 * passed nor their types.
	 */
	boolean objectCreate(long chartId, String name, int type, int window, Object... points);
	
	boolean objectCreate(String name, int type, int window, Object... points);
	
	String objectName(int index);
	
	boolean objectDelete(long chartId, String name);
	
	boolean objectDelete(String name);
	
	int objectsDeleteAll(long chartId, int window, int type);
	
	int objectsDeleteAll(int window, int type);
	
	int objectsDeleteAll(long chartId, String prefix, int window, int type);
	
	int objectFind(long chartId, String name);
	
	int objectFind(String name);
	
	long objectGetTimeByValue(String name, double value, int lineId);
	
	double objectGetValueByTime(long chartId, String name, long time, int line_id);
	
	boolean objectMove(String name, int point, long time, double price);
	
	int objectsTotal(long chartId, int type, int window);
	
	int objectsTotal(int type);
	
	double objectGetDouble(long chartId, String name, int propertyId, int modifier);
	
	/**
	 * This overload also takes an array parameter, which in Java is the way a callee can hand
	 * extra values back to the caller.
	 */
	double objectGetDouble(long chartId, String name, int propertyId, int modifier, double[] out_val);
	
	long objectGetInteger(long chartId, String name, int propertyId, int modifier);
	
	long objectGetInteger(long chartId, String name, int propertyId, int modifier, long[] out_val);
	
	long objectGetString(long chartId, String name, int propertyId, int modifier);
	
	long objectGetString(long chartId, String name, int propertyId, int modifier, String[] out_val);
	
	boolean objectSetDobule(long chartId, String name, int propertyId, double value);
	
	boolean objectSetDobule(long chartId, String name, int propertyId, int modifier, double value);
	
	boolean objectSetInteger(long chartId, String name, int propertyId, long value);
	
	boolean objectSetInteger(long chartId, String name, int propertyId, int modifier, long value);
	
	boolean objectSetString(long chartId, String name, int propertyId, String value);
	
	boolean objectSetString(long chartId, String name, int propertyId, int modifier, String value);
	
	boolean textSetFont(String name, int size, int flags, int orientation);
	
	/**
	 * Unlike the other text and object calls, chartId is passed here as an int array, not as a
	 * long.
	 */
	boolean textOut(String text, int x, int y, int anchor, int[] chartId, int width, int height, int color, int alphaChannel);
	
	/**
	 * width and height are arrays, the Java form that lets the callee write both measurements back
	 * to the caller.
	 */
	boolean textGetSize(String string, int[] width, int[] height);
	
	String objectDescription(String objectName);
	
	double objectGet(String objectName, int propertyId);
	
	String objectGetFiboDescriotion(String objectName, int index);
	
	int objectGetShiftByValue(String objectName, double value);
	
	double objectGetValueByShift(String objectName, int shift);
	
	boolean objectSet(String objectName, int propertry, double value);
	
	boolean objectSetFiboDescription(String objectName, int index, String text);
	
	boolean objectSetText(String name, String text, int fontSize, String fontName, int color);
	
	int objectType(String objectName);

}
