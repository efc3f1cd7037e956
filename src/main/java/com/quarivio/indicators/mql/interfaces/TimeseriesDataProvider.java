package com.quarivio.indicators.mql.interfaces;

import com.quarivio.models.shared.TimeFrame;

import java.util.Date;

/**
 * 时序行情数据接口
 */
public interface TimeseriesDataProvider {

	/**
	 * 返回指定品种/时间周期 蜡烛线/条 柱数量
	 * @param symbol 品种名称
     * @param timeFrame 图表时间周期
	 */
	int iBars(String symbol, TimeFrame timeFrame);
	
	/**
	 * 返回指定图表匹配给定时间的最近蜡烛线/条的偏移位置(Shift)
     * 
	 * @param symbol	品种名称
     * @param timeFrame	图表时间周期
     * @param time	图表时间
     * @param exact 是否精确匹配
	 */
	int iBarShift(String symbol, TimeFrame timeFrame, Date time, boolean exact);
	
	/**
	 * 返回指定品种/时间周期 蜡烛线/条 柱收盘价
	 * @param symbol 品种名称
     * @param timeFrame 图表时间周期
     * @param shift 蜡烛线/条的偏移位置
	 */
	double iClose(String symbol, TimeFrame timeFrame, int shift);
	
	/**
	 * 返回指定品种/时间周期 蜡烛线/条 柱最高价
	 * @param symbol 品种名称
     * @param timeFrame 图表时间周期
     * @param shift 蜡烛线/条的偏移位置
	 */
	double iHigh(String symbol, TimeFrame timeFrame, int shift);
	
	/**
     * @param symbol 品种名称
     * @param timeFrame 图表时间周期
     * @param type 数列类型： MODE_OPEN,MODE_LOW,MODE_HIGH,MODE_CLOSE,MODE_VOLUME或MODE_TIME.
     * @param count 要检索的蜡烛线/条的数量
     * @param start 偏移位置
	 */
	int iHighest(String symbol, TimeFrame timeFrame, Integer type, int count, int start);
	
	/**
	 * 返回指定品种/时间周期 蜡烛线/条 柱最低价
	 * @param symbol 品种名称
     * @param timeFrame 图表时间周期
     * @param shift 蜡烛线/条的偏移位置
	 */
	double iLow(String symbol, TimeFrame timeFrame, int shift);
	
	/**
     * @param symbol 品种名称
     * @param timeFrame 图表时间周期
     * @param type 数列类型： MODE_OPEN,MODE_LOW,MODE_HIGH,MODE_CLOSE,MODE_VOLUME或MODE_TIME.
     * @param count 要检索的蜡烛线/条的数量
     * @param start 偏移位置
	 */
	int iLowest(String symbol, TimeFrame timeFrame, Integer type, int count, int start);

	/**
	 * 返回指定品种/时间周期 蜡烛线/条 柱开盘价
	 * @param symbol 品种名称
     * @param timeFrame 图表时间周期
     * @param shift 蜡烛线/条的偏移位置
	 */
	double iOpen(String symbol, TimeFrame timeFrame, int shift);
	
	/**
	 * 返回指定品种/时间周期 蜡烛线/条 柱开始时间
	 * @param symbol 品种名称
     * @param timeFrame 图表时间周期
     * @param shift 蜡烛线/条的偏移位置
	 */
	Date iTime(String symbol, TimeFrame timeFrame, int shift);
	
	/**
	 * 返回指定品种/时间周期 蜡烛线/条 柱交易量
	 * @param symbol 品种名称
     * @param timeFrame 图表时间周期
     * @param shift 蜡烛线/条的偏移位置
	 */
	long iVolume(String symbol, TimeFrame timeFrame, int shift);
}
