/*
 * Serves MQL-style price, bar and indicator queries for a single symbol from a TickDataManager
 * that updateMarketInfo feeds. Each query checks the time frame and the symbol, then reads bars by
 * shift from the tick manager; a missing bar becomes an empty Bar with time zero instead of null.
 * iMA, iRSI and iCustom build a generator once per parameter set, cache it, give it this provider
 * as its data source, and rerun start on every call before reading its buffer. indicatorCounted
 * needs updateBarsChanged to have stored a snapshot for the time frame first, and
 * updateBarsChanged resets the tick manager's changed-bar count at most once per newer tick time.
 */
package com.quarivio.indicators.mql.interfaces.impl;

import com.quarivio.indicators.TickDataManager;
import com.quarivio.indicators.calculator.TimeFrameCalculator;
import com.quarivio.indicators.generated.MovingAveragesGenerator;
import com.quarivio.indicators.generated.RelativeStrengthIndexGenerator;
import com.quarivio.indicators.generated.base.IndicatorGenerator;
import com.quarivio.indicators.mql.constants.MqlConstants;
import com.quarivio.indicators.mql.interfaces.IndicatorCache;
import com.quarivio.indicators.mql.interfaces.IndicatorFactory;
import com.quarivio.indicators.mql.types.MQLArray1;
import com.quarivio.models.shared.Bar;
import com.quarivio.models.shared.SymbolMarketInfo;
import com.quarivio.models.shared.Tick;
import com.quarivio.models.shared.TimeFrame;
import com.newrelic.api.agent.Trace;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Supplies MQL functions with Tick data and indicator generators.
 */
public class BasicMarketDataProvider extends BaseMarketDataProvider {

    /**
     * The one symbol this provider serves: validateSymbol compares every incoming symbol with its
     * name, and marketInfo reads digits, lot and margin settings from it.
     */
    private final SymbolMarketInfo symbolMarketInfo;
    private final IndicatorFactory indicatorFactory;
    private final TickDataManager tickDataManager;
    /**
     * Holds one cache per indicator name; this class never evicts a cached generator.
     */
    private final IndicatorCacheManager indicatorCacheManager = new IndicatorCacheManager();
    /**
     * For each time frame, the tick time of the last snapshot and the changed-bar count taken
     * then; only updateBarsChanged writes it and only indicatorCounted reads it.
     */
    private final Map<TimeFrame, TimeAndBarCount> barsChanged = new HashMap<>();
    /**
     * Maps a bar's stored time to the start of its period, so iTime and iBarShift both work with
     * the same instants.
     */
    private TimeFrameCalculator timeFrameCalculator = new TimeFrameCalculator();

    /**
     * Builds its own TickDataManager for the symbol and, through the next constructor, a
     * reflection-based indicator factory.
     */
    public BasicMarketDataProvider(SymbolMarketInfo symbolMarketInfo) {
        this(symbolMarketInfo, new TickDataManager(symbolMarketInfo));
    }

    public BasicMarketDataProvider(SymbolMarketInfo symbolMarketInfo, TickDataManager tickDataManager) {
        this(symbolMarketInfo, tickDataManager, new ReflectionIndicatorBuilderFactory());
    }

    /**
     * The factory is used only by iCustom, and only when a name and parameter combination is not
     * yet cached.
     */
    public BasicMarketDataProvider(SymbolMarketInfo symbolMarketInfo,
                                   TickDataManager tickDataManager,
                                   IndicatorFactory indicatorBuilderFactory){
        this.symbolMarketInfo = symbolMarketInfo;
        this.tickDataManager = tickDataManager;
        this.indicatorFactory = indicatorBuilderFactory;
    }

    /**
     * Passes the tick to the shared TickDataManager, which every bar and indicator read below
     * uses.
     */
    @Trace(dispatcher = true)
    public void updateMarketInfo(Tick tick) {
        tickDataManager.tick(tick);
    }

    @Override
    @Trace(dispatcher = true)
    public double marketInfo(String symbol, Integer symbolProperties) {

        // An empty symbol is also reported as a NullPointerException, so every missing argument
        // gives the same exception type.
        if (symbol == null || symbolProperties == null || symbol.isEmpty()) {
            throw new NullPointerException("Method arguments can't be null");
        }

        validateSymbol(symbol);

        // low, high, time, bid and ask need at least one tick
        if (tickDataManager.isEmpty() &&
                (symbolProperties == MqlConstants.MODE_LOW ||
                        symbolProperties == MqlConstants.MODE_HIGH ||
                        symbolProperties == 5 ||
                        symbolProperties == 9 ||
                        symbolProperties == 10)) {
            // -1 signals that no tick has arrived yet; properties taken from the symbol settings
            // are still answered before the first tick.
            return -1;
        }

        Tick lastTick = tickDataManager.getLatestTick();
        Bar dailyBar = tickDataManager.getLatestBar(TimeFrame.D1);

        switch (symbolProperties) {
            case MqlConstants.MODE_LOW:
                return dailyBar.getLow();
            case MqlConstants.MODE_HIGH:
                return dailyBar.getHigh();
            case 5:
                // The time comes back as epoch milliseconds held in a double, not as seconds.
                return lastTick.getTickTime().getTime();
            case 9:
                return lastTick.getBid();
            case 10:
                return lastTick.getAsk();
            case MqlConstants.MODE_POINT:
                // The result is one unit of the last quoted digit: with 5 digits it is 10^-5 =
                // 0.00001.
                return Math.pow(10, -1 * symbolMarketInfo.getDigits());
            case MqlConstants.MODE_DIGITS:
                return symbolMarketInfo.getDigits();
            case 14:
                return symbolMarketInfo.getStopLevel();
            case 15:
                return symbolMarketInfo.getLotSize();
            case 16:
                return symbolMarketInfo.getTickValue();
            case 17:
                return symbolMarketInfo.getTickSize();
            case 23:
                return symbolMarketInfo.getMinLot();
            case 24:
                return symbolMarketInfo.getLotStep();
            case 25:
                return symbolMarketInfo.getMaxLot();
            case 29:
                return symbolMarketInfo.getMarginInit();
            case 30:
                return symbolMarketInfo.getMarginMaintenance();
            case 32:
                return symbolMarketInfo.getMarginRequired();
        }

        // Any property not matched by a case falls through the switch to this exception instead of
        // getting a default value.
        throw new UnsupportedOperationException("marketInfo operation for " + symbolProperties + " is not supported yet.");
    }

    @Override
    @Trace(dispatcher = true)
    public int indicatorCounted(String symbol, TimeFrame timeFrame) {

        validateTimeframe(timeFrame);
        validateSymbol(symbol);

        // updateBarsChanged must already have stored an entry for this time frame; without one,
        // get returns null and getCount throws.
        int barCount = tickDataManager.getBarCount(timeFrame);
        TimeAndBarCount timeAndBarCount = barsChanged.get(timeFrame);
        // The +1 also leaves the current bar uncounted. With 100 bars and 2 changed, 100 - 3 = 97
        // bars are counted, and the result is clamped to 0 when there are fewer bars than that.
        int numberOfChangedBars = timeAndBarCount.getCount() + 1;
        int counted = barCount - numberOfChangedBars;
        if(counted < 0){
            counted = 0;
        }
        return counted;
    }

    @Override
    @Trace(dispatcher = true)
    public double iMA(String symbol,
                      TimeFrame timeframe,
                      int ma_period,
                      int ma_shift,
                      int ma_method,
                      int applied_price,
                      int shift) {

        validateTimeframe(timeframe);
        validateSymbol(symbol);

        // The key is the time frame plus the four MA parameters; the symbol can be left out
        // because validateSymbol admits only one.
        IndicatorCache<MovingAveragesGenerator> cache = indicatorCacheManager.getCache("MA");
        MovingAveragesGenerator movingAveragesGenerator;

        if (cache.containsKey(timeframe, ma_period, ma_shift, ma_method, applied_price)) {
            movingAveragesGenerator = cache.get(timeframe, ma_period, ma_shift, ma_method, applied_price);
        } else {
            movingAveragesGenerator = new MovingAveragesGenerator();

            movingAveragesGenerator.setSymbol(symbol);
            movingAveragesGenerator.setTimeFrame(timeframe);
            movingAveragesGenerator.setMarketDataProvider(this);
            movingAveragesGenerator.setMA_Period(ma_period);
            movingAveragesGenerator.setMA_Shift(ma_shift);
            movingAveragesGenerator.setMA_Method(ma_method);
            movingAveragesGenerator.setMA_AppliedPrice(applied_price);

            // init runs only after every setter, and the generator is cached only after init
            // returns, so an init that throws leaves nothing in the cache.
            movingAveragesGenerator.init();

            cache.put(movingAveragesGenerator, timeframe, ma_period, ma_shift, ma_method, applied_price);
        }

        // start runs on every call so the buffer reflects the latest ticks before it is read.
        // The line is shifted by ma_shift bars, so bar shift shows the value of bar shift +
        // ma_shift.
        movingAveragesGenerator.start();
        MQLArray1<Double> valueBuffer = movingAveragesGenerator.getExtMapBuffer();
        return getBufferValueByShift(shift + ma_shift, valueBuffer);
    }

    @Override
    @Trace(dispatcher = true)
    public double iRSI(String symbol,
                       TimeFrame timeframe,
                       int rsi_period,
                       int applied_price,
                       int shift) {

        validateTimeframe(timeframe);
        validateSymbol(symbol);

        // Generators here are keyed by time frame, period and applied price.
        IndicatorCache<RelativeStrengthIndexGenerator> cache = indicatorCacheManager.getCache("RSI");
        RelativeStrengthIndexGenerator relativeStrengthIndexGenerator;

        if (cache.containsKey(timeframe, rsi_period, applied_price)) {
            relativeStrengthIndexGenerator = cache.get(timeframe, rsi_period, applied_price);
        } else {
            relativeStrengthIndexGenerator = new RelativeStrengthIndexGenerator();

            relativeStrengthIndexGenerator.setSymbol(symbol);
            relativeStrengthIndexGenerator.setTimeFrame(timeframe);
            relativeStrengthIndexGenerator.setMarketDataProvider(this);
            relativeStrengthIndexGenerator.setRSIPeriod(rsi_period);
            relativeStrengthIndexGenerator.setRSIAppliedPrice(applied_price);

            relativeStrengthIndexGenerator.init();

            cache.put(relativeStrengthIndexGenerator, timeframe, rsi_period, applied_price);
        }

        relativeStrengthIndexGenerator.start();
        MQLArray1<Double> valueBuffer = relativeStrengthIndexGenerator.getRSIBuffer();
        // Unlike iMA, the shift reads the buffer directly, with no added offset.
        return getBufferValueByShift(shift, valueBuffer);
    }

    @Override
    @Trace(dispatcher = true)
    public double iCustom(String symbol,
                          TimeFrame timeFrame,
                          String name,
                          int mode,
                          int shift,
                          Object... inputParameters) {

        validateTimeframe(timeFrame);
        validateSymbol(symbol);
        validateName(name);

        // Each indicator name has its own cache, so equal parameter lists under different names
        // never collide; within it the key is the time frame plus the input array.
        IndicatorCache<IndicatorGenerator> cache = indicatorCacheManager.getCache(name);
        IndicatorGenerator indicatorGenerator;

        if (cache.containsKey(timeFrame, inputParameters)) {
            indicatorGenerator = cache.get(timeFrame, inputParameters);
        } else {
            indicatorGenerator = indicatorFactory.createIndicator(name);

            indicatorGenerator.setSymbol(symbol);
            indicatorGenerator.setTimeFrame(timeFrame);
            indicatorGenerator.setMarketDataProvider(this);

            // Inputs are set by position, so the order of inputParameters must match the
            // generator's input order.
            for (int i = 0; i < inputParameters.length; i++) {
                indicatorGenerator.setInputParameter(i, inputParameters[i]);
            }

            indicatorGenerator.init();

            cache.put(indicatorGenerator, timeFrame, inputParameters);
        }

        indicatorGenerator.start();
        // mode chooses which of the generator's buffers is read.
        MQLArray1<Double> valueBuffer = indicatorGenerator.getBufferByIndex(mode);
        return getBufferValueByShift(shift, valueBuffer);
    }

    @Override
    @Trace(dispatcher = true)
    public int iBars(String symbol, TimeFrame timeFrame) {

        validateTimeframe(timeFrame);
        validateSymbol(symbol);

        return tickDataManager.getBarCount(timeFrame);
    }

    @Override
    @Trace(dispatcher = true)
    public int iBarShift(String symbol,
                         TimeFrame timeFrame,
                         Date time, boolean exact) {

        validateTimeframe(timeFrame);
        validateSymbol(symbol);

        if (time == null) {
            throw new NullPointerException("Method arguments can't be null");
        }

        int barCount = tickDataManager.getBarCount(timeFrame);

        // With no bars there is nothing to match, exact or not.
        if (barCount <= 0) {
            return -1;
        }

        int nearestIndex = -1;
        long nearestTimeDiff = Long.MAX_VALUE;

        // This is a linear scan over every bar, compared by its period start as iTime gives it.
        // An exact millisecond match returns at once; otherwise the closest bar by absolute time
        // difference is tracked.
        for (int i = 0; i < barCount; i++) {
            Bar bar = tickDataManager.getBarWithShift(timeFrame, i);
            Date barTime = timeFrameCalculator.getTimeFrameStart(bar.getTime(), timeFrame);

            if (time.equals(barTime)) {
                return i;
            }

            // Bars starting at 10:00 and 11:00 checked against 10:40 give differences of 40 and 20
            // minutes, so the 11:00 bar's shift is kept; on a tie the strict < keeps the lower
            // shift.
            long timeDiff = Math.abs(barTime.getTime() - time.getTime());

            if (timeDiff < nearestTimeDiff) {
                nearestIndex = i;
                nearestTimeDiff = timeDiff;
            }
        }

        // exact gives up on the nearest bar, because an exact match would already have returned
        // inside the loop.
        if (exact) {
            return -1;
        }

        return nearestIndex;
    }

    @Override
    @Trace(dispatcher = true)
    public double iClose(String symbol, TimeFrame timeFrame, int shift) {

        validateTimeframe(timeFrame);
        validateSymbol(symbol);

        Bar bar = getBar(timeFrame, shift);
        return bar.getClose();
    }

    @Override
    @Trace(dispatcher = true)
    public double iHigh(String symbol, TimeFrame timeFrame, int shift) {

        validateTimeframe(timeFrame);
        validateSymbol(symbol);

        Bar bar = getBar(timeFrame, shift);
        return bar.getHigh();
    }

    @Override
    @Trace(dispatcher = true)
    public int iHighest(String symbol, TimeFrame timeFrame, Integer type, int count, int start) {

        validateTimeframe(timeFrame);
        validateSymbol(symbol);

        if (type == null) {
            throw new NullPointerException("Method arguments can't be null");
        }

        int barCount = tickDataManager.getBarCount(timeFrame);

        // The whole window from start to start + count - 1 must lie within the existing bars, or
        // the method returns -1 instead of scanning part of it; with 50 bars, start 45 and count
        // 10 reach 55 > 50, so -1 is returned.
        if (count <= 0 || start < 0 || start + count > barCount) {
            return -1;
        }

        int maxShift = 0;
        // The search starts from -Double.MAX_VALUE because Double.MIN_VALUE is the smallest
        // positive double and would stay ahead of any bar whose value is negative.
        double maxValue = -Double.MAX_VALUE;

        for (int i = start; i < start + count; i++) {
            Bar bar = getBar(timeFrame, i);
            double barValue = getBarValue(type, bar);

            // The strict comparison keeps the lowest shift when values tie; for an unknown type
            // every bar yields the same value, so the result is start.
            if (barValue > maxValue) {
                maxValue = barValue;
                maxShift = i;
            }
        }

        return maxShift;
    }

    @Override
    @Trace(dispatcher = true)
    public double iLow(String symbol, TimeFrame timeFrame, int shift) {

        validateTimeframe(timeFrame);
        validateSymbol(symbol);

        Bar bar = getBar(timeFrame, shift);
        return bar.getLow();
    }

    @Override
    @Trace(dispatcher = true)
    public int iLowest(String symbol, TimeFrame timeFrame, Integer type, int count, int start) {

        validateTimeframe(timeFrame);
        validateSymbol(symbol);

        if (type == null) {
            throw new NullPointerException("Method arguments can't be null");
        }

        int barCount = tickDataManager.getBarCount(timeFrame);

        if (count <= 0 || start < 0 || start + count > barCount) {
            return -1;
        }

        int minShift = 0;
        // For any finite bar value, the first iteration overwrites these starting values, since
        // count is at least 1 here; ties keep the lowest shift, as in iHighest.
        double minValue = Double.MAX_VALUE;

        for (int i = start; i < start + count; i++) {
            Bar bar = getBar(timeFrame, i);
            double barValue = getBarValue(type, bar);

            if (barValue < minValue) {
                minValue = barValue;
                minShift = i;
            }
        }

        return minShift;
    }

    @Override
    @Trace(dispatcher = true)
    public double iOpen(String symbol, TimeFrame timeFrame, int shift) {

        validateTimeframe(timeFrame);
        validateSymbol(symbol);

        Bar bar = getBar(timeFrame, shift);
        return bar.getOpen();
    }

    @Override
    @Trace(dispatcher = true)
    public Date iTime(String symbol, TimeFrame timeFrame, int shift) {

        validateTimeframe(timeFrame);
        validateSymbol(symbol);

        Bar bar = getBar(timeFrame, shift);
        // A missing bar comes from getBar with time 0 and is returned as the epoch instead of
        // being passed through the calculator.
        if (bar == null || bar.getTime() == null || bar.getTime().getTime() == 0) {
            return new Date(0);
        }

        return timeFrameCalculator.getTimeFrameStart(bar.getTime(), timeFrame);
    }

    @Override
    @Trace(dispatcher = true)
    public long iVolume(String symbol, TimeFrame timeFrame, int shift) {

        validateTimeframe(timeFrame);
        validateSymbol(symbol);

        Bar bar = getBar(timeFrame, shift);
        return (long) bar.getVolume();
    }

    /**
     * Reads the tick manager's count of added bars for the time frame without touching
     * barsChanged.
     */
    public int barsAdded(TimeFrame timeFrame){
        return tickDataManager.getBarsAdded(timeFrame);
    }

    public void updateBarsChanged(TimeFrame timeFrame, long tickTime) {

        TimeAndBarCount timeAndBarCount = barsChanged.get(timeFrame);
        // A snapshot is replaced only for a strictly newer tick time, so repeated calls for the
        // same tick reset the count once; calls at times 1000, 1000 and 1200 reset it at 1000 and
        // at 1200.
        if(timeAndBarCount == null || tickTime > timeAndBarCount.getTime()) {
            int count = tickDataManager.resetBarsChanged(timeFrame);
            barsChanged.put(timeFrame, new TimeAndBarCount(tickTime, count));
        }
    }

    @Trace(dispatcher = true)
    private void validateSymbol(String symbol) {
        if (symbol == null || symbol.isEmpty()) {
            throw new NullPointerException("Symbol parameter can't be null");
        }
        // Only the exact symbol given at construction is accepted, and the comparison is
        // case-sensitive.
        if (!symbolMarketInfo.getSymbol().equals(symbol)) {
            throw new UnsupportedOperationException("Symbol " + symbol + " is not supported by this MarketDataProvider");
        }
    }

    @Trace(dispatcher = true)
    private void validateTimeframe(TimeFrame timeFrame) {
        if (timeFrame == null) {
            throw new NullPointerException("TimeFrame parameter can't be null");
        }
    }

    @Trace(dispatcher = true)
    private void validateName(String name) {
        if (name == null || name.isEmpty()) {
            throw new NullPointerException("Name parameter can't be null");
        }
    }

    @Trace(dispatcher = true)
    private double getBufferValueByShift(int shift, MQLArray1<Double> valueBuffer) {
        // A null slot is reported as 0, so a caller cannot tell an empty slot from a real zero.
        Double value = valueBuffer.access(shift);
        if (value == null) {
            value = 0d;
        }
        return value;
    }

    @Trace(dispatcher = true)
    private Bar getBar(TimeFrame timeFrame, int shift) {
        // A missing bar is replaced by a new Bar with time 0 instead of null, so iClose and the
        // other readers get its default fields without throwing, and iTime recognises it by the
        // zero time.
        Bar bar = tickDataManager.getBarWithShift(timeFrame, shift);
        if (bar == null) {
            bar = new Bar();
            bar.setTime(new Date(0));
        }

        return bar;
    }

    // type: 0 open, 1 low, 2 high, 3 close, 4 volume, 5 time
    @Trace(dispatcher = true)
    private double getBarValue(int type, Bar bar) {
        double barValue;
        switch (type) {
            case 0:
                barValue = bar.getOpen();
                break;
            case MqlConstants.MODE_LOW:
                barValue = bar.getLow();
                break;
            case MqlConstants.MODE_HIGH:
                barValue = bar.getHigh();
                break;
            case 3:
                barValue = bar.getClose();
                break;
            case 4:
                barValue = bar.getVolume();
                break;
            case 5:
                // Time is taken as epoch milliseconds, so iHighest and iLowest compare bars in
                // time order.
                barValue = bar.getTime().getTime();
                break;
            default:
                // Double.MIN_VALUE is the smallest positive double, not a negative value.
                barValue = Double.MIN_VALUE;
                break;
        }
        return barValue;
    }
}
