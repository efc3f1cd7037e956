/*
 * Gives subclasses an MQL-style runtime for one symbol and time frame, forwarding almost every
 * call to a MarketDataProvider. Calls that take an int time frame turn it into a TimeFrame, where
 * 0 means this generator's own, and several calls fill a null symbol from the field. Alongside the
 * provider, the class keeps its own registry of output buffers with per-index draw-begin and shift
 * values. start() uses that registry to move buffers along by the number of newly added bars, and
 * getDisplayValue() uses it to read a value. init() must run before start(), setIndexBuffer(),
 * setIndexEmptyValue() or indicatorCounted(), because the lists and launch dates are only created
 * there; start() also needs a BasicMarketDataProvider.
 */
package com.quarivio.indicators.generated.base;

import com.google.common.base.Strings;
import com.quarivio.indicators.mql.constants.MqlConstants;
import com.quarivio.indicators.mql.interfaces.MarketDataProvider;
import com.quarivio.indicators.mql.interfaces.impl.BasicMarketDataProvider;
import com.quarivio.indicators.mql.types.MQLArray1;
import com.quarivio.models.shared.TimeFrame;
import com.newrelic.api.agent.Trace;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implementing MqlConstants lets subclasses use the MQL constants by their plain names.
 */
public abstract class IndicatorGenerator implements MqlConstants {
	
	/**
	 * Target of every forwarding call below; it stays null until setMarketDataProvider is called,
	 * and any forwarding call made before then fails.
	 */
	protected MarketDataProvider marketDataProvider;
	
	/**
	 * Default symbol for iHighest, iLowest, iMA, iRSI and iCustom when they are passed null, and
	 * the symbol indicatorCounted asks about; symbol() rejects it when null or empty.
	 */
	protected String symbol;	
	/**
	 * Returned by convertTimeFrame for the value 0, so int-based calls with 0 use this time frame;
	 * period() throws while it is null.
	 */
	protected TimeFrame timeFrame;
	
	/**
	 * Buffers stored at the index given to setIndexBuffer; skipped indexes hold null, which
	 * start() passes over.
	 */
	private List<MQLArray1<Double>> buffers;
	/**
	 * Draw-begin per buffer index, padded with 0; getDisplayValue reads it at the same index as
	 * buffers.
	 */
	private List<Integer> bufferIndexDrawBegins;
	/**
	 * Extra shift per buffer index, padded with 0; getDisplayValue adds it to the requested shift.
	 */
	private List<Integer> bufferIndexShifts;
	
	public MarketDataProvider getMarketDataProvider() {
		return marketDataProvider;
	}
	public void setMarketDataProvider(MarketDataProvider marketDataProvider) {
		this.marketDataProvider = marketDataProvider;
	}
	public String getSymbol() {
		return symbol;
	}
	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}
	public TimeFrame getTimeFrame() {
		return timeFrame;
	}
	public void setTimeFrame(TimeFrame timeFrame) {
		this.timeFrame = timeFrame;
	}
	/**
	 * This resets the buffer registry. Both launch times are set to the same epoch Date, so
	 * isInitialized() turns true, and until the second start() indicatorCounted() counts no bar
	 * as computed.
	 */
	public int init() {
		
		// New lists are created rather than cleared, so calling init() again forgets every earlier
		// buffer, draw-begin and shift.
		buffers = new ArrayList<MQLArray1<Double>>();
		bufferIndexDrawBegins = new ArrayList<Integer>();
		bufferIndexShifts = new ArrayList<Integer>();
		
		lastLaunchTime = new Date(0);
		currentLaunchTime = new Date(0);
		
		return 0;
	}
	
	/**
	 * Both dates are null until init() runs; start() only ever assigns non-null dates, so once
	 * true this stays true.
	 */
	public boolean isInitialized(){
		return lastLaunchTime != null && currentLaunchTime != null;
	}
	
	/**
	 * Date built from the provider's tick time during the latest start().
	 */
	private Date currentLaunchTime;
	/**
	 * The currentLaunchTime of the previous start(); indicatorCounted compares the two.
	 */
	private Date lastLaunchTime;
	/**
	 * Provider's barsAdded count as read by the previous start(); it starts at 0 and init() does
	 * not reset it.
	 */
	private int lastNumberOfBarsAdded;
	
	@Trace(dispatcher = true)
	public int start() {
		
		// This must happen before currentLaunchTime is replaced, otherwise the previous launch
		// time would be lost and indicatorCounted could not tell a repeated tick time from a new
		// one.
		lastLaunchTime = currentLaunchTime;
		
		//figure out how many bars has added for this launch
		//5 is the MODE_TIME market info property
		long tickTime = (long)marketDataProvider.marketInfo(symbol, 5);
		currentLaunchTime = new Date(tickTime);
		
		((BasicMarketDataProvider)marketDataProvider).updateBarsChanged(this.timeFrame, tickTime);
		
		int nowNumberOfBarsAdded = ((BasicMarketDataProvider)marketDataProvider).barsAdded(this.timeFrame);
		
		int newBars;
		// A smaller count than last time is taken as the int counter wrapping past
		// Integer.MAX_VALUE: with last = 2147483646 and now = Integer.MIN_VALUE + 2, the steps are
		// 1 to MAX, 2 to MIN+2 and the extra 1, so newBars = 1 + 2 + 1 = 4.
		if(lastNumberOfBarsAdded > nowNumberOfBarsAdded){
			newBars = (Integer.MAX_VALUE - lastNumberOfBarsAdded) + (nowNumberOfBarsAdded - Integer.MIN_VALUE) + 1;
		} else 
			newBars = nowNumberOfBarsAdded - lastNumberOfBarsAdded;
		
		lastNumberOfBarsAdded = nowNumberOfBarsAdded;
		
		//shift left
		for(int i = 0;i < buffers.size(); i++){
			MQLArray1<Double> buffer = buffers.get(i);
			if(buffer != null){
				buffer.shiftBuffer(newBars);
			}
		}
        
        // Always 0, whatever number of bars was added.
        return 0;
	}
	
	protected void hideTestIndicators(boolean hide) {
		marketDataProvider.hideTestIndicators(hide);
	}
	
	//indicator set operations
	protected boolean indicatorSetDouble(int propId, double propValue){
		return marketDataProvider.indicatorSetDouble(propId, propValue);
	}
	
	protected boolean indicatorSetDouble(int propId, int propModifier, double propValue){
		return marketDataProvider.indicatorSetDouble(propId, propModifier, propValue);
	}
	
	protected boolean indicatorSetInteger(int propId, int propValue){
		return marketDataProvider.indicatorSetInteger(propId, propValue);
	}
	
	protected boolean indicatorSetInteger(int propId, int propModifier, int propValue){
		return marketDataProvider.indicatorSetInteger(propId, propModifier, propValue);
	}
	
	protected boolean indicatorSetString(int propId, String propValue){
		return marketDataProvider.indicatorSetString(propId, propValue);
	}
	
	protected boolean indicatorSetString(int propId, int propModifier, String propValue){
		return marketDataProvider.indicatorSetString(propId, propModifier, propValue);
	}
	
	//custom indicators client side
	protected boolean setIndexBuffer(int index, MQLArray1<Double> buffer) {
		
		setListValue(buffers, index, buffer, null);
		buffer.makeIndicatorBuffer();
		
		return marketDataProvider.setIndexBuffer(index, buffer);
	}
	
	/**
	 * Unlike the two-argument form, this overload does not touch the local registry, so a buffer
	 * set only this way is neither shifted by start() nor found by getDisplayValue.
	 */
	protected boolean setIndexBuffer(int index, MQLArray1<Double> buffer, int indexBufferType) {
		return marketDataProvider.setIndexBuffer(index, buffer, indexBufferType);
	}
	
	protected boolean indicatorBuffers(int count) {
		return marketDataProvider.indicatorBuffers(count);
	}
	
	/**
	 * Three cases: 0 on the first launch, the bar count minus one when the tick time has not moved
	 * since the last start(), otherwise the provider's own count.
	 */
	protected int indicatorCounted() {
		
		// On the first launch lastLaunchTime still holds the epoch date that init() set, and this
		// generator has computed nothing yet, whatever the other generators of the symbol did.
		if(lastLaunchTime.getTime() == 0){
			return 0;
		}
		
		// For example, with iBars = 100 this returns 99, and with 0 bars the -1 is raised to 0.
		if(currentLaunchTime.equals(lastLaunchTime)){
			int count = iBars(symbol, timeFrame) - 1;
			if(count < 0)
				count = 0;
			return count;
		}
		
		return marketDataProvider.indicatorCounted(symbol, timeFrame);
	}
	
	protected void indicatorDigits(int digits) {
		marketDataProvider.indicatorDigits(digits);
	}
	
	/**
	 * The cast truncates toward zero, so 4.9 becomes 4 digits.
	 */
	protected void indicatorDigits(double digits) {
		marketDataProvider.indicatorDigits((int)digits);
	}
	
	protected void indicatorShortName(String name) {
		marketDataProvider.indicatorShortName(name);
	}
	
	protected void setIndexArrow(int index, int code) {
		marketDataProvider.setIndexArrow(index, code);
	}
	
	/**
	 * Also recorded locally, padding with 0, because getDisplayValue hides the whole buffer while
	 * this value is at least the buffer's size.
	 */
	protected void setIndexDrawBegin(int index, int begin) {
		setListValue(bufferIndexDrawBegins, index, begin, 0);
		
		marketDataProvider.setIndexDrawBegin(index, begin);
	}
	
	/**
	 * A buffer must already be registered at this index through the two-argument setIndexBuffer:
	 * an index past the list throws IndexOutOfBoundsException, and a padded null gap fails when
	 * the buffer is used.
	 */
	protected void setIndexEmptyValue(int index, double value) {
		// New slots of the buffer registered at this index start at this value from now on.
		buffers.get(index).setEmptyValue(value);
		
		marketDataProvider.setIndexEmptyValue(index, value);
	}
	
	protected void setIndexLabel(int index, String text) {
		marketDataProvider.setIndexLabel(index, text);
	}
	
	/**
	 * Recorded locally, padding with 0, so getDisplayValue adds this shift to every read of the
	 * buffer at this index.
	 */
	protected void setIndexShift(int index, int shift) {
		
		setListValue(bufferIndexShifts, index, shift, 0);
		
		marketDataProvider.setIndexShift(index, shift);
	}
	
	protected void setIndexStyle(int index, int type){
		marketDataProvider.setIndexStyle(index, type);
	}
	
	protected void setIndexStyle(int index, int type, int style){
		marketDataProvider.setIndexStyle(index, type, style);
	}
	
	protected void setIndexStyle(int index, int type, int style, int width){
		marketDataProvider.setIndexStyle(index, type, style, width);
	}
	
	protected void setIndexStyle(int index, int type, int style, int width, int color){
		//we ignore color
		marketDataProvider.setIndexStyle(index, type, style, width);
	}
	
	protected void setLevelStyle(int drawStyle, int lineWidth) {
		marketDataProvider.setLevelStyle(drawStyle, lineWidth);
	}
	
	protected void setLevelValue(int level, double value) {
		marketDataProvider.setLevelValue(level, value);		
	}
	
	//get/set operations
	protected int period(){
		if(timeFrame == null){
			throw new RuntimeException("Something wrong happened! IndicatorGenerator has null timeframe.");
		}
		return timeFrame.getMqlValue();
	}
	
	/**
	 * An empty symbol is rejected too, even though the message only mentions null.
	 */
	protected String symbol(){
		if(symbol == null || symbol.isEmpty()){
			throw new RuntimeException("Something wrong happened! IndicatorGenerator has null symbol.");
		}
		return symbol;
	}
	
	protected int iBars(String symbol, TimeFrame timeframe){
		return marketDataProvider.iBars(symbol, timeframe);	
	}
	
	/**
	 * Each int overload below converts through convertTimeFrame, so 0 means this generator's time
	 * frame; the bar-data calls (iBars, iClose, iHigh, iLow, iOpen, iTime, iVolume) pass a null
	 * symbol through unchanged.
	 */
	protected int iBars(String symbol, int timeframe){
		TimeFrame timeFrame = convertTimeFrame(timeframe);
		
		return iBars(symbol, timeFrame);
	}
	
	protected int iBarShift(String symbol, TimeFrame timeframe, Date time, boolean exact){
		return marketDataProvider.iBarShift(symbol, timeframe, time, exact);
	}
	
	protected int iBarShift(String symbol, int timeframe, Date time, boolean exact){
		TimeFrame timeFrame = convertTimeFrame(timeframe);
		
		return iBarShift(symbol, timeFrame, time, exact);
	}
	
	protected double iClose(String symbol, TimeFrame timeframe, int shift){
		return marketDataProvider.iClose(symbol, timeframe, shift);	
	}
	
	protected double iClose(String symbol, int timeframe, int shift){
		TimeFrame timeFrame = convertTimeFrame(timeframe);

		return iClose(symbol, timeFrame, shift);
	}
	
	protected double iHigh(String symbol, TimeFrame timeframe, int shift){
		return marketDataProvider.iHigh(symbol, timeframe, shift);
	}
	
	protected double iHigh(String symbol, int timeframe, int shift){
		TimeFrame timeFrame = convertTimeFrame(timeframe);

		return iHigh(symbol, timeFrame, shift);
	}
	
	/**
	 * Only this group (iHighest, iLowest, iMA, iRSI, iCustom) replaces a null symbol with the
	 * generator's own.
	 */
	protected int iHighest(String symbol, TimeFrame timeframe, int type, int count, int start){
		if(symbol == null)
			symbol = this.symbol;
		
		return marketDataProvider.iHighest(symbol, timeframe, type, count, start);
	}
	
	protected int iHighest(String symbol, int timeframe, int type, int count, int start){
		TimeFrame timeFrame = convertTimeFrame(timeframe);

		return iHighest(symbol, timeFrame, type, count, start);
	}
	
	protected double iLow(String symbol, TimeFrame timeframe, int shift){
		return marketDataProvider.iLow(symbol, timeframe, shift);
	}
	
	protected double iLow(String symbol, int timeframe, int shift){
		TimeFrame timeFrame = convertTimeFrame(timeframe);

		return iLow(symbol, timeFrame, shift);
	}
	
	protected int iLowest(String symbol, TimeFrame timeframe, int type, int count, int start){
		if(symbol == null)
			symbol = this.symbol;
		
		return marketDataProvider.iLowest(symbol, timeframe, type, count, start);
	}
	
	protected int iLowest(String symbol, int timeframe, int type, int count, int start){
		TimeFrame timeFrame = convertTimeFrame(timeframe);

		return iLowest(symbol, timeFrame, type, count, start);
	}
	
	protected double iOpen(String symbol, TimeFrame timeframe, int shift){
		return marketDataProvider.iOpen(symbol, timeframe, shift);	
	}
	
	protected double iOpen(String symbol, int timeframe, int shift){
		TimeFrame timeFrame = convertTimeFrame(timeframe);

		return iOpen(symbol, timeFrame, shift);
	}
	
	protected Date iTime(String symbol, TimeFrame timeframe, int shift){
		return marketDataProvider.iTime(symbol, timeframe, shift);	
	}
	
	protected Date iTime(String symbol, int timeframe, int shift){
		TimeFrame timeFrame = convertTimeFrame(timeframe);

		return iTime(symbol, timeFrame, shift);	
	}
	
	protected long iVolume(String symbol, TimeFrame timeframe, int shift){
		return marketDataProvider.iVolume(symbol, timeframe, shift);		
	}
	
	protected long iVolume(String symbol, int timeframe, int shift){
		TimeFrame timeFrame = convertTimeFrame(timeframe);

		return iVolume(symbol, timeFrame, shift);		
	}
	
	protected double marketInfo(String symbol, int symbolProperties){
		return marketDataProvider.marketInfo(symbol, symbolProperties);
	}	    
	
    protected double iMA(String symbol, 
    		TimeFrame timeframe, 
    		int ma_period,
    		int ma_shift,
    		int ma_method,
    		int applied_price,
    		int shift){
    	
    	if(symbol == null)
			symbol = this.symbol;
    	
    	return marketDataProvider.iMA(symbol, timeframe, ma_period, ma_shift, ma_method, applied_price, shift);
    }    
    
    protected double iMA(String symbol, 
    		int timeframe, 
    		int ma_period,
    		int ma_shift,
    		int ma_method,
    		int applied_price,
    		int shift){
    	
    	TimeFrame timeFrame = convertTimeFrame(timeframe);

    	return iMA(symbol, timeFrame, ma_period, ma_shift, ma_method, applied_price, shift);		
    }
    
    protected double iRSI(String symbol, 
    		TimeFrame timeframe, 
    		int period,
    		int applied_price,
    		int shift){
    	
    	if(symbol == null)
			symbol = this.symbol;
    	
    	return marketDataProvider.iRSI(symbol, timeframe, period, applied_price, shift);
    }
    
    protected double iRSI(String symbol, 
    		int timeframe, 
    		int period,
    		int applied_price,
    		int shift){
    	
    	TimeFrame timeFrame = convertTimeFrame(timeframe);

    	return iRSI(symbol, timeFrame, period, applied_price, shift);		
    }    
    
    /**
     * The trailing varargs must end with mode and shift: iCustom(null, 0, "Name", 14, 2.0, 1, 3)
     * uses mode 1, shift 3 and inputs [14, 2.0].
     */
    protected double iCustom(String symbol, int timeframe, String name, Object ... parameters){
    	
    	TimeFrame timeFrame = convertTimeFrame(timeframe);
    	
    	return iCustom(symbol, timeFrame, name, parameters);
    }
    
    protected double iCustom(String symbol, TimeFrame timeframe, String name, Object ... parameters){
    	
    	// Checked before the name, so a call with too few parameters fails here even when the name
    	// is also missing.
    	if(parameters.length < 2){
    		throw new IllegalArgumentException("Parameter list must end with values for mode and shift");
    	}
    	
    	if(Strings.isNullOrEmpty(name)){
    		throw new IllegalArgumentException("Indicator name is required");
    	}
    	
    	// Both values must be Integer objects; any other type throws ClassCastException, and null
    	// fails on unboxing.
    	int mode = (Integer)parameters[parameters.length-2];
    	int shift = (Integer)parameters[parameters.length-1];
    	
    	// Every parameter except the last two is copied, in order, as the custom indicator's
    	// inputs; exactly two parameters give an empty input array.
    	Object [] inputParameters = new Object[parameters.length-2];
    	System.arraycopy(parameters, 0, inputParameters, 0, inputParameters.length);
    	
    	if(symbol == null)
			symbol = this.symbol;
    	
    	return marketDataProvider.iCustom(symbol, timeframe, name, mode, shift, inputParameters);
    }  
    
    /**
     * 0 returns this generator's own time frame, which may still be null; any other value is
     * looked up through TimeFrame.getTimeFrame.
     */
    private TimeFrame convertTimeFrame(int timeFrameValue){
    	if(timeFrameValue == 0){
    		return timeFrame;
    	}
    	
    	return TimeFrame.getTimeFrame(timeFrameValue);
    }
    
    /**
     * Sets the slot at index, first growing the list with defaultValue when needed: a list of size
     * 1 with index 3 gets defaultValue at 1 and 2 and the object at 3. A negative index takes the
     * set branch and throws IndexOutOfBoundsException.
     */
    private <T> void setListValue(List<T> buffer, int index, T object, T defaultValue){
    	if(index < buffer.size()){
    		buffer.set(index, object);
    	} else {
    		for(int i = buffer.size(); i < index; i++){
    			buffer.add(defaultValue);
    		}
    		buffer.add(object);
    	}
    }
	
	/**
	 * Looks the buffer up by position in the registry. An unregistered buffer is read at the raw
	 * shift with no draw-begin or shift rules. Empty-looking results come back as 0 rather than
	 * null.
	 */
	protected Double getDisplayValue(MQLArray1<Double> buffer, int shift){
		
		int valueShift = shift;
		
		int bufferIndex = buffers.indexOf(buffer);
		
		if(bufferIndex != -1){
			
			//then we process draw begin
			if(bufferIndexDrawBegins.size() > bufferIndex){
				
				int bufferIndexDrawBegin = bufferIndexDrawBegins.get(bufferIndex);
				
				// The check covers the whole buffer, not a single bar: with draw-begin 50, a
				// 40-slot buffer always yields 0, while a 60-slot buffer is read at any shift.
				if(bufferIndexDrawBegin >= buffer.getSize()){
					return 0D;
				}
			}			
			
			//then we process shift
			if(bufferIndexShifts.size() > bufferIndex){
				
				int valueExtraShift = bufferIndexShifts.get(bufferIndex);
				// For example, a requested shift of 2 on a buffer with index shift 3 reads slot 5,
				// and 0 is returned unless 5 lies within 0 and size - 1.
				valueShift += valueExtraShift;
				
				if(valueShift < 0 || valueShift >= buffer.getSize()){
					return 0D;
				}	
			}
		}
		
		Double value = buffer.access(valueShift);
		
		//2147483647 is the MQL empty value
		if(value == null || value == Integer.MAX_VALUE || Double.isNaN(value)){
			value = 0D;
		}
		
		return value;
	}
	
	/**
	 * Reads slot 0, applying the same draw-begin, shift and empty-value rules.
	 */
	protected Double getLastDisplayValue(MQLArray1<Double> buffer){
		return getDisplayValue(buffer, 0);
	}
	
	/**
	 * May return null for an index that was skipped when a higher index was registered.
	 */
	public MQLArray1<Double> getBufferByIndex(int index){
		
		if(index < 0 || index >= buffers.size()){
			throw new IllegalArgumentException("Invalid buffer index:" + index);
		}
		
		return buffers.get(index);
	}
	
	//we override this
	public void setInputParameter(int index, Object value){
		
	}
	
	/**
	 * The object, text and chart methods from here on forward to the provider; shorter overloads
	 * pass -1 for an omitted subWindow or objectType and 0 for an omitted lineId or propModifier.
	 */
	public boolean objectCreate(long chartId, String objectName, int objectType, int subWindow, Object ... timeAndPrices){
		return marketDataProvider.objectCreate(chartId, objectName, objectType, subWindow, timeAndPrices);
	}
	
	public boolean objectCreate(String objectName, int objectType, int subWindow, Object ... timeAndPrices){
		return marketDataProvider.objectCreate(objectName, objectType, subWindow, timeAndPrices);
	}
	
	public String objectName(int objectIndex){
		return marketDataProvider.objectName(objectIndex);
	}
	
	public boolean objectDelete(long chartId, String objectName){
		return marketDataProvider.objectDelete(chartId, objectName);
	}
	
	public boolean objectDelete(String objectName){
		return marketDataProvider.objectDelete(objectName);
	}
	
	/**
	 * Without a chart id, this uses the provider's (subWindow, objectType) form with -1 for both.
	 */
	public int objectsDeleteAll(){
		return marketDataProvider.objectsDeleteAll(-1, -1);
	}
	
	/**
	 * An int argument chooses this overload, so objectsDeleteAll(0) means sub-window 0; a chart id
	 * must be passed as a long to reach objectsDeleteAll(long).
	 */
	public int objectsDeleteAll(int subWindow){
		return marketDataProvider.objectsDeleteAll(subWindow, -1);
	}
	
	public int objectsDeleteAll(long chartId){
		return objectsDeleteAll(chartId, -1);
	}
	
	public int objectsDeleteAll(long chartId, int subWindow){
		return objectsDeleteAll(chartId, subWindow, -1);
	}
	
	public int objectsDeleteAll(long chartId, int subWindow, int objectType){
		return marketDataProvider.objectsDeleteAll(chartId, subWindow, objectType);
	}
	
	public int objectsDeleteAll(int subWindow, int objectType){
		return marketDataProvider.objectsDeleteAll(subWindow, objectType);
	}
	
	public int objectsDeleteAll(long chartId, String prefix){
		return objectsDeleteAll(chartId, prefix, -1, -1);
	}
	
	public int objectsDeleteAll(long chartId, String prefix, int subWindow){
		return objectsDeleteAll(chartId, prefix, subWindow, -1);
	}
	
	public int objectsDeleteAll(long chartId, String prefix, int subWindow, int objectType){
		return marketDataProvider.objectsDeleteAll(chartId, prefix, subWindow, objectType);
	}
	
	public int objectFind(long chartId, String objectName){
		return marketDataProvider.objectFind(chartId, objectName);
	}
	
	public int objectFind(String objectName){
		return marketDataProvider.objectFind(objectName);
	}
	
	public long objectGetTimeByValue(String objectName, double value){
		return objectGetTimeByValue(objectName, value, 0);
	}
	
	public long objectGetTimeByValue(String objectName, double value, int lineId){
		return marketDataProvider.objectGetTimeByValue(objectName, value, lineId);
	}
	
	public double objectGetValueByTime(long chartId, String objectName, long time){
		return objectGetValueByTime(chartId, objectName, time, 0);
	}
	
	public double objectGetValueByTime(long chartId, String objectName, long time, int lineId){
		return marketDataProvider.objectGetValueByTime(chartId, objectName, time, lineId);
	}
	
	public boolean objectMove(String objectName, int pointIndex, long time, double price){
		return marketDataProvider.objectMove(objectName, pointIndex, time, price);
	}
	
	public int objectsTotal(long chartId){
		return objectsTotal(chartId, -1, -1);
	}
	
	public int objectsTotal(long chartId, int subWindow){
		return objectsTotal(chartId, subWindow, -1);
	}
	
	public int objectsTotal(long chartId, int subWindow, int type){
		return marketDataProvider.objectsTotal(chartId, subWindow, type);
	}
	
	/**
	 * Passes -1 to the int overload, reaching the provider's type-only form; as with
	 * objectsDeleteAll, an int literal picks the type overload rather than the long chart-id one.
	 */
	public int objectsTotal(){
		return objectsTotal(-1);
	}
	
	public int objectsTotal(int type){
		return marketDataProvider.objectsTotal(type);
	}

	public double objectGetDouble(long chartId, String objectName, int propId){
		return objectGetDouble(chartId, objectName, propId, 0);
	}
	
	public double objectGetDouble(long chartId, String objectName, int propId, int propModifier){
		return marketDataProvider.objectGetDouble(chartId, objectName, propId, propModifier);
	}
	
	public double objectGetDouble(long chartId, String objectName, int propId, int propModifier, double [] doubleVar){
		return marketDataProvider.objectGetDouble(chartId, objectName, propId, propModifier, doubleVar);
	}
	
	public long objectGetInteger(long chartId, String objectName, int propId){
		return objectGetInteger(chartId, objectName, propId, 0);
	}
	
	public long objectGetInteger(long chartId, String objectName, int propId, int propModifier){
		return marketDataProvider.objectGetInteger(chartId, objectName, propId, propModifier);
	}
	
	public long objectGetInteger(long chartId, String objectName, int propId, int propModifier, long [] longVar){
		return marketDataProvider.objectGetInteger(chartId, objectName, propId, propModifier, longVar);
	}
	
	public long objectGetString(long chartId, String objectName, int propId){
		return objectGetString(chartId, objectName, propId, 0);
	}
	
	public long objectGetString(long chartId, String objectName, int propId, int propModifier){
		return marketDataProvider.objectGetString(chartId, objectName, propId, propModifier);
	}
	
	public long objectGetString(long chartId, String objectName, int propId, int propModifier, String [] stringVar){
		return marketDataProvider.objectGetString(chartId, objectName, propId, propModifier, stringVar);
	}

	public boolean objectSetDobule(long chartId, String objectName, int propId, double propValue){
		return marketDataProvider.objectSetDobule(chartId, objectName, propId, propValue);
	}
	
	public boolean objectSetDobule(long chartId, String objectName, int propId, int propModifier, double propValue){
		return marketDataProvider.objectSetDobule(chartId, objectName, propId, propModifier, propValue);
	}
	
	public boolean objectSetInteger(long chartId, String objectName, int propId, long propValue){
		return marketDataProvider.objectSetInteger(chartId, objectName, propId, propValue);
	}
	
	public boolean objectSetInteger(long chartId, String objectName, int propId, int propModifier, long propValue){
		return marketDataProvider.objectSetInteger(chartId, objectName, propId, propModifier, propValue);
	}
	
	public boolean objectSetString(long chartId, String objectName, int propId, String propValue){
		return marketDataProvider.objectSetString(chartId, objectName, propId, propValue);
	}
	
	public boolean objectSetString(long chartId, String objectName, int propId, int propModifier, String propValue){
		return marketDataProvider.objectSetString(chartId, objectName, propId, propModifier, propValue);
	}
	
	/**
	 * Flags and orientation default to 0 in the shorter overloads.
	 */
	public boolean textSetFont(String name, int size){
		return textSetFont(name, size, 0, 0);
	}
	
	public boolean textSetFont(String name, int size, int flags){
		return textSetFont(name, size, flags, 0);
	}
	
	public boolean textSetFont(String name, int size, int flags, int orientation){
		return marketDataProvider.textSetFont(name, size, flags, orientation);
	}
	
	public boolean textOut(String text, int x, int y, int anchor, int [] data, int width, int height, int color, int colorFormat){
		return marketDataProvider.textOut(text, x, y, anchor, data, width, height, color, colorFormat);
	}
	
	public boolean textGetSize(String text, int [] width, int [] height){
		return marketDataProvider.textGetSize(text, width, height);
	}
	
	public String objectDescription(String objectName){
		return marketDataProvider.objectDescription(objectName);
	}
	
	public double objectGet(String objectName, int index){
		return marketDataProvider.objectGet(objectName, index);
	}
	
	public String objectGetFiboDescriotion(String objectName, int index){
		return marketDataProvider.objectGetFiboDescriotion(objectName, index);
	}
	
	public int objectGetShiftByValue(String objectName, double value){
		return marketDataProvider.objectGetShiftByValue(objectName, value);
	}
	
	public double objectGetValueByShift(String objectName, int shift){
		return marketDataProvider.objectGetValueByShift(objectName, shift);
	}
	
	public boolean objectSet(String objectName, int index, double value){
		return marketDataProvider.objectSet(objectName, index, value);
	}
	
	public boolean objectSetFiboDescription(String objectName, int index, String text){
		return marketDataProvider.objectSetFiboDescription(objectName, index, text);
	}
	
	/**
	 * Omitted arguments become font size 0, a null font name and color -1.
	 */
	public boolean objectSetText(String objectName, String text){
		return objectSetText(objectName, text, 0, null, -1);
	}
	
	public boolean objectSetText(String objectName, String text, int fontSize){
		return objectSetText(objectName, text, fontSize, null, -1);
	}
	
	public boolean objectSetText(String objectName, String text, int fontSize, String fontName){
		return objectSetText(objectName, text, fontSize, fontName, -1);
	}
	
	public boolean objectSetText(String objectName, String text, int fontSize, String fontName, int color){
		return marketDataProvider.objectSetText(objectName, text, fontSize, fontName, color);
	}
	
	public int objectType(String objectName){
		return marketDataProvider.objectType(objectName);
	}
}
