/*
 * Gives every chart-object, buffer, style and text call of the MarketDataProvider interface a body
 * that keeps no state, so a concrete provider only has to implement the market-data calls this
 * abstract class leaves open. Nothing passed in is stored or checked, so no setter changes what a
 * getter later returns. A subclass overrides a method here only when it has real data or behaviour
 * to put behind it.
 */
package com.quarivio.indicators.mql.interfaces.impl;

import com.quarivio.indicators.mql.interfaces.MarketDataProvider;
import com.quarivio.indicators.mql.types.MQLArray1;

/**
 * No-op defaults for every MarketDataProvider method that has nothing to do here. Subclasses
 * override only what they back with data. Boolean methods report success, lookups return 0 or
 * null (objectFind -1, not found), and void methods do nothing.
 */
public abstract class BaseMarketDataProvider implements MarketDataProvider {

	/**
	 * The flag is ignored; no field records it, so no later call can observe it.
	 */
	@Override
	public void hideTestIndicators(boolean hide) {
    }

    /**
     * Both indicatorSetDouble overloads accept any property id, modifier and value, unknown ids
     * included, and report success without recording anything, so a caller that checks the result
     * never takes its failure path.
     */
    @Override
    public boolean indicatorSetDouble(int propId, int prop_modifier,
                                      double value) {
        return true;
    }

    @Override
    public boolean indicatorSetDouble(int propId, double value) {
        return true;
    }

    /**
     * The integer and string setters below follow the same rule: any id passes and nothing is
     * kept.
     */
    @Override
    public boolean indicatorSetInteger(int propId, int value) {
        return true;
    }

    @Override
    public boolean indicatorSetInteger(int propId, int prop_modifier, int value) {
        return true;
    }

    @Override
    public boolean indicatorSetString(int propId, String value) {
        return true;
    }

    @Override
    public boolean indicatorSetString(int propId, int prop_modifier, String value) {
        return true;
    }

    /**
     * The buffer is not bound to the index, so nothing in this class reads it back; both overloads
     * return true even for a negative index or a null buffer.
     */
    @Override
    public boolean setIndexBuffer(int index, MQLArray1<Double> buffer) {
        return true;
    }

    @Override
    public boolean setIndexBuffer(int index, MQLArray1<Double> buffer, int data_type) {
        return true;
    }

    /**
     * The count is not checked, so zero or a negative count also succeeds.
     */
    @Override
    public boolean indicatorBuffers(int count) {
        return true;
    }

    /**
     * Digits, short name, arrows, draw begin, empty values, labels, shifts, styles and levels from
     * here down are all dropped without effect.
     */
    @Override
    public void indicatorDigits(int digits) {
    }

    @Override
    public void indicatorShortName(String name) {
    }

    @Override
    public void setIndexArrow(int index, int code) {
    }

    @Override
    public void setIndexDrawBegin(int index, int value) {
    }

    @Override
    public void setIndexEmptyValue(int index, double value) {
    }

    @Override
    public void setIndexLabel(int index, String label) {
    }

    @Override
    public void setIndexShift(int index, int value) {
    }

    @Override
    public void setIndexStyle(int index, int type) {
    }

    @Override
    public void setIndexStyle(int index, int type, int style) {
    }

    @Override
    public void setIndexStyle(int index, int type, int style, int width) {
    }

    @Override
    public void setLevelStyle(int style, int width) {
    }

    @Override
    public void setLevelValue(int level, double value) {
    }

    /**
     * The varargs points are never read, so any number or type of anchor values is accepted.
     */
    @Override
    public boolean objectCreate(String name, int type, int window, Object... points) {
        return true;
    }

    @Override
    public boolean objectCreate(long chartId, String name, int type, int window, Object... points) {
        return true;
    }

    /**
     * Deleting succeeds even for a name that was never created, since nothing is stored either
     * way.
     */
    @Override
    public boolean objectDelete(String name) {
        return true;
    }

    @Override
    public boolean objectDelete(long chartId, String name) {
        return true;
    }

    /**
     * The result is null rather than an empty string, so a caller that calls methods on it must
     * handle null.
     */
    @Override
    public String objectDescription(String name) {
        return null;
    }

    /**
     * Returns -1, not found, for every name, whether or not it was passed to objectCreate.
     */
    @Override
    public int objectFind(long chartId, String name) {
        return -1;
    }

    @Override
    public int objectFind(String name) {
        return -1;
    }

    /**
     * Every numeric object getter returns zero, which a caller cannot tell apart from a property
     * whose real value is zero.
     */
    @Override
    public double objectGet(String name, int index) {
        return 0d;
    }

    @Override
    public double objectGetDouble(long chartId, String name, int property_id, int modifier) {
        return 0d;
    }

    /**
     * The array argument is left exactly as the caller passed it.
     */
    @Override
    public double objectGetDouble(long chartId, String name, int property_id, int modifier,
                                  double[] array) {
        return 0d;
    }

    @Override
    public String objectGetFiboDescriotion(String name, int index) {
        return null;
    }

    @Override
    public long objectGetInteger(long chartId, String name,
                                 int property_id, int modifier) {
        return 0;
    }

    @Override
    public long objectGetInteger(long chartId, String name,
                                 int property_id, int modifier, long[] array) {
        return 0;
    }

    @Override
    public int objectGetShiftByValue(String name, double value) {
        return 0;
    }

    /**
     * Both overloads return a long 0, and the strArray of the second is not filled.
     */
    @Override
    public long objectGetString(long chartId, String name,
                                int propId, int modifier) {
        return 0;
    }

    @Override
    public long objectGetString(long chartId, String name,
                                int propId, int modifier, String[] strArray) {
        return 0;
    }

    @Override
    public long objectGetTimeByValue(String name, double value,
                                     int line_id) {
        return 0L;
    }

    @Override
    public double objectGetValueByShift(String name, int shift) {
        return 0d;
    }

    @Override
    public double objectGetValueByTime(long chartId, String name,
                                       long time, int line_id) {
        return 0d;
    }

    @Override
    public boolean objectMove(String name, int point_index, long time, double price) {
        return true;
    }

    /**
     * null comes back for every index, matching objectsTotal reporting zero objects.
     */
    @Override
    public String objectName(int index) {
        return null;
    }

    /**
     * The three objectsDeleteAll overloads report zero objects removed, whatever chart, prefix,
     * window or type is given.
     */
    @Override
    public int objectsDeleteAll(int window, int type) {
        return 0;
    }

    @Override
    public int objectsDeleteAll(long chartId, int window, int type) {
        return 0;
    }

    @Override
    public int objectsDeleteAll(long chartId, String prefix, int window, int type) {
        return 0;
    }

    @Override
    public boolean objectSet(String name, int index, double value) {
        return true;
    }

    @Override
    public boolean objectSetDobule(long chartId, String name, int propId, double newValue) {
        return true;
    }

    @Override
    public boolean objectSetDobule(long chartId, String name, int propId, int modifier,
                                   double newValue) {
        return true;
    }

    @Override
    public boolean objectSetFiboDescription(String name, int index, String value) {
        return true;
    }

    @Override
    public boolean objectSetInteger(long chartId, String name, int propId,
                                    int modifier, long value) {
        return true;
    }

    @Override
    public boolean objectSetInteger(long chartId, String name, int propId,
                                    long value) {
        return true;
    }

    @Override
    public boolean objectSetString(long chartId, String name, int propId,
                                   int modifier, String value) {
        return true;
    }

    @Override
    public boolean objectSetString(long chartId, String name, int propId, String value) {
        return true;
    }

    @Override
    public boolean objectSetText(String name, String value, int fontSize, String fontName, int color) {
        return true;
    }

    @Override
    public int objectsTotal(int type) {
        return 0;
    }

    @Override
    public int objectsTotal(long chartId, int window, int type) {
        return 0;
    }

    @Override
    public int objectType(String name) {
        return 0;
    }

    @Override
    public boolean textSetFont(String name, int size, int flags, int orientation) {
        return true;
    }

    /**
     * No text is drawn into pixels; the array comes back unchanged while true is returned.
     */
    @Override
    public boolean textOut(String text, int x, int y, int anchor, int[] pixels,
                           int width, int height, int cl, int fill_mode) {
        return true;
    }

    /**
     * width[0] and height[0] are never written, so a caller reading them gets whatever it stored
     * there before.
     */
    @Override
    public boolean textGetSize(String text, int[] width, int[] height) {
        return true;
    }
}
