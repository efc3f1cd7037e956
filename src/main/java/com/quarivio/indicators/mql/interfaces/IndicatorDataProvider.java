/*
 * Declares the calls an MQL-style indicator makes to configure its output. These cover
 * indicator-wide properties set by id, with an optional modifier, and binding numbered buffers to
 * double arrays. They also cover per-buffer drawing setup such as labels, styles, shifts, draw
 * start and empty values, plus level styling and a counted-bars query for a symbol and time frame.
 * Only signatures are declared here, so results and side effects come from the implementing class.
 */
package com.quarivio.indicators.mql.interfaces;

import com.quarivio.indicators.mql.types.MQLArray1;
import com.quarivio.models.shared.TimeFrame;

public interface IndicatorDataProvider {

	/**
	 * 设置是否在数据窗口显示指标自带的变量
	 */
	void hideTestIndicators(boolean value);

	boolean indicatorSetDouble(int propId, double value);

	boolean indicatorSetDouble(int propId, int modifier, double value);

	boolean indicatorSetInteger(int propId, int value);

	boolean indicatorSetInteger(int propId, int modifier, int value);

	boolean indicatorSetString(int propId, String value);

	boolean indicatorSetString(int propId, int modifier, String value);

	boolean setIndexBuffer(int index, MQLArray1<Double> buffer);

	boolean setIndexBuffer(int index, MQLArray1<Double> buffer, int type);

	boolean indicatorBuffers(int count);

	int indicatorCounted(String symbol, TimeFrame timeFrame);
	
	void indicatorDigits(int digits);

	void indicatorShortName(String name);

	void setIndexArrow(int index, int code);

	void setIndexDrawBegin(int index, int begin);

	void setIndexEmptyValue(int index, double value);

	void setIndexLabel(int index, String label);

	void setIndexShift(int index, int shift);

	void setIndexStyle(int index, int drawType);

	void setIndexStyle(int index, int drawType, int lineStyle);

	void setIndexStyle(int index, int drawType, int lineStyle, int drawWidth);

	void setLevelStyle(int style, int width);

	void setLevelValue(int level, double value);
}
