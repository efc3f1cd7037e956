package com.quarivio.indicators;

import com.quarivio.indicators.calculator.BarCalculator;
import com.quarivio.indicators.calculator.TimeFrameCalculator;
import com.quarivio.indicators.util.CircularBuffer;
import com.quarivio.models.DataHolder;
import com.quarivio.models.shared.Bar;
import com.quarivio.models.shared.SymbolMarketInfo;
import com.quarivio.models.shared.Tick;
import com.quarivio.models.shared.TimeFrame;
import com.newrelic.api.agent.Trace;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Provide all information of a specific symbol needs to calculate its bar
 *
 */
public class TickDataManager {
	/**
	 * Capacity given to the CircularBuffer created for every TimeFrame in initBarInfo.
	 */
	private static final int DEFAULT_BAR_WINDOW_SIZE = 2048;

    private SymbolMarketInfo symbolMarketInfo;
    // contains List of Tick received from the broker.
    private CircularBuffer<Tick> tickList = new CircularBuffer<Tick>(2);
    // All the bars calculated from the incoming ticks
    
    // Key = TimeFrame
    private Map<TimeFrame, CircularBuffer<Bar>> barMap = new HashMap<TimeFrame, CircularBuffer<Bar>>();
    /**
     * Timeframes that opened a new bar on the latest non-first tick. It is cleared on every tick,
     * so it only describes the most recent one.
     */
    private List<TimeFrame> changedTimeframes = new ArrayList<TimeFrame>();
    /**
     * Per-timeframe count of bars touched since the last reset. Every TimeFrame is seeded with 0
     * in initBarInfo, so unboxing a get() here never meets null.
     */
    private final Map<TimeFrame, Integer> changedBars = new HashMap<TimeFrame, Integer>();
    
    private BarCalculator barCalculator = new BarCalculator();
    private TimeFrameCalculator timeFrameCalculator = new TimeFrameCalculator();

    public TickDataManager(SymbolMarketInfo symbolMarketInfo) {
	   this(symbolMarketInfo, DEFAULT_BAR_WINDOW_SIZE);
    }

	public TickDataManager(SymbolMarketInfo symbolMarketInfo, int barWindowSize) {
		this.symbolMarketInfo = symbolMarketInfo;
		initBarInfo(barWindowSize);
	}
    
    /**
     * Sets the tick 
     * @param tick
     */
    @Trace(dispatcher=true)
    public void tick(Tick tick) {
        // A single tick with no volume given counts as volume 1.
        tick(tick, 1L);
    }

    /**
     * Updates all time frames when a new tick has been received
     */
    @Trace(dispatcher=true)
    public void tick(Tick tick, long volume) {
        if (tick == null || !symbolMarketInfo.getSymbol().equals(tick.getSymbol())) {
            throw new IllegalArgumentException("Tick cannot be null or have another symbol than the TickDataManager");
        }
        
        // The update reads the latest stored tick as the previous tick, so the new tick must be
        // added only after this branch. Otherwise each tick would be compared with itself.
        if (tickList.isEmpty()) {
        	updateBarInfoForFirstTick(tick, volume);
        } else {
        	updateBarInfoForNonFirstTicks(tick, volume);
        }
        // New tick arrived so add it to the tickList
        tickList.add(tick);
    }

	/**
	 * Updates the time frames based on a given bar instance
	 * The given bar instance will be divided in four ticks. The first tick is equal to the open of the bar,
	 * the second tick will be the low value, the third tick will be the high value and finally the close value.
	 * The time interval between each two ticks will be equal.
	 * For example if the time frame of the bar is 1 minute, then the time between the first tick and the second
	 * will be 15 seconds. Between the second and the third, 15 seconds. Between the third and the fourth again 
	 * 15 seconds.
	 * 
	 * 
	 * @param bar The bar who's information should be used to create the ticks and update the timeframes
	 * @param spread The spread between the ask and the bid at the market.
	 */
    @Trace(dispatcher=true)
    public void tickBar(Bar bar, double spread) {
        if (bar == null || !symbolMarketInfo.getSymbol().equals(bar.getSymbol())) {
            throw new IllegalArgumentException("Bar cannot be null or have another symbol than the TickDataManager");
        }
        TimeFrame timeFrame = bar.getTimeframe();
        // getMqlValue() is taken as minutes and split into four steps. For example, 60 gives 60 *
        // 60 * 1000 / 4 = 900000 ms, which is 15 minutes between ticks.
        long timeDeltaMillis = timeFrame.getMqlValue() * 60L * 1000L / 4L;
        // The synthetic ticks start at the start of the timeframe period, not at the bar's own
        // time.
        long startTime = timeFrameCalculator.getTimeFrameStart(bar.getTime(), timeFrame).getTime();
        double open = bar.getOpen();
        double high = bar.getHigh();
        double low = bar.getLow();
        double close = bar.getClose();
        
        //MT4 doesn't supply tick volumes - so we just divide the bar volume in four
        long volume = (long)bar.getVolume();
        // The cast drops any fraction. The remainder goes to the close tick, so the four parts sum
        // to the bar volume: 10 gives 2, 2, 2, 4.
        long partVolume = volume / 4;
        long lastPartVolume = volume - 3 * partVolume;

        // The order is open, low, high, close, and ask is always bid + spread. Each tick goes
        // through tick(), so the symbol check and the bar updates apply to every one.
        tick(new Tick(symbolMarketInfo.getSymbol(), open, open + spread, new Date(startTime + timeDeltaMillis * 0)), partVolume);
        tick(new Tick(symbolMarketInfo.getSymbol(), low, low + spread, new Date(startTime + timeDeltaMillis * 1)), partVolume);
        tick(new Tick(symbolMarketInfo.getSymbol(), high, high + spread, new Date(startTime + timeDeltaMillis * 2)), partVolume);
        tick(new Tick(symbolMarketInfo.getSymbol(), close, close + spread, new Date(startTime + timeDeltaMillis * 3)), lastPartVolume);
    }

    /**
     * warmUpBars will add the given list of historical bars into the data structure.
     * This method is in contrast to the function bar(Bar) defined by this class meant to be used for
     * the "warm up" of the data structure. The warm up is executed for starting the indicators
     * in order to be able to produce valid results from the very beginning.
     * 
     * {@link #bar(Bar)}
     * @param timeFrame
     * @param warmUpBars
     */
    public void warmUpBars(TimeFrame timeFrame, List<Bar> warmUpBars) {
		// The list is expected to run oldest to newest, since its last element is treated as the
		// latest. bar() merges the bars into existing history until one lands at shift 0. From
		// then on, the remaining bars are pushed directly as newer ones.
		boolean reachedNewest = false; 
		// Never null for a non-null timeFrame, because initBarInfo fills barMap for every
		// TimeFrame.
		CircularBuffer<Bar> bars = barMap.get(timeFrame);
    	for (Bar warmUpBar : warmUpBars) {
    		// Ensure the bars coming in are coming from older and older
    		if (!reachedNewest) {
        		// This is retrieving the most recent bars so we don't
        		// issue the bar changed here since this is part of
        		// the Warm up.
    			reachedNewest = bar(warmUpBar);
    		} else {
    			// No ordering check is made here; each pushed bar is counted as changed.
    			bars.add(warmUpBar);
    			increaseBarsChanged(timeFrame);
    		}
    	}
    	// Ensure the tick is up to date with the bars we are adding.
    	int size = warmUpBars.size();
    	if (size > 0) {
    		Bar bar = warmUpBars.get(size-1);
    		if (bar != null) {
    			// Ensure the date is after what we already have
    			Date barDate = bar.getTime();
    			// The synthetic tick is only added if it moves tick time forward, or if there is
    			// no tick yet. If barDate is null and ticks already exist, it is skipped.
    			if (tickList.isEmpty() || (barDate != null && barDate.after(tickList.get(CircularBuffer.LATEST).getTickTime()))) {
    				// Just use the close of the bar since it's the latest info
    				double close = bar.getClose();
    				// Bid and ask are both the close, so this tick has zero spread.
    				Tick tick = new Tick(bar.getSymbol(), close, close, barDate);
    				tickList.add(tick);
    			}
    		}
    	}
	}
    
    /**
     * Updates the time frames based on a given bar instance - retains the bar history by only shifting
     * finalized values, overwrites the latest
     * 
     * returns whether this call indicates new, most recent data 
     */
    @Trace(dispatcher=true)
	public boolean bar(Bar bar) {
        if (bar == null || !symbolMarketInfo.getSymbol().equals(bar.getSymbol())) {
            throw new IllegalArgumentException("Bar cannot be null or have another symbol than the TickDataManager");
        }

        // Bars are matched by their period start, so any time inside the same period addresses the
        // same bar.
        Date barStartTime = timeFrameCalculator.getTimeFrameStart(bar.getTime(), bar.getTimeframe());

        TimeFrame timeFrame = bar.getTimeframe();
        CircularBuffer<Bar> bars = barMap.get(timeFrame); 
        
        // there already may be a bar at this time frame - we get that bar and the index of where we need to insert the new bar 
        Bar identicalBar = null;
        // If the loop never breaks, this default of size-1 (the oldest slot) is used.
        int closestBarShift = bars.size()-1;
        for (int i = 0; i < bars.size(); i++) {
        	Bar potentialBar = bars.get(i);
        	Date potentialBarStartTime = timeFrameCalculator.getTimeFrameStart(potentialBar.getTime(), timeFrame);
        	if (barStartTime.equals(potentialBarStartTime)) {
        		identicalBar = potentialBar;
        		closestBarShift = i;
        		break;
        	}
        	// we have an array that is sorted "from newest to oldest".
        	// suppose we have the timeframes 3:00, 2:00, 1:00.. 
        	// now if the barStartTime is let's say 2:30, then we would still
        	// want to return 2:00 (so the one before)! 
        	// all CORRECTLY CALCULATED bars have a unique timeframe, so if we are in the two-hours bucket,
        	// there can only be one Bar of that type.
        	if (barStartTime.getTime() > potentialBarStartTime.getTime()) {
        		// the one future bar is the one BEFORE the current index
        		closestBarShift = i-1;
        		// The buffer runs newest first, so the first older bar ends the search. i-1 is
        		// then its newer neighbour, and -1 means the incoming bar is newer than all stored
        		// bars.
        		break;
        	}
        }
        
        boolean newestBar;
        
        // Only OHLC and volume are overwritten in place. Time, index and identity of the stored
        // bar stay as they were.
        if (identicalBar != null) {
        	// Bar for the given timeframe already existing -> overwrite the closest bar
    		identicalBar.setClose(bar.getClose());
    		identicalBar.setOpen(bar.getOpen());
    		identicalBar.setLow(bar.getLow());
    		identicalBar.setHigh(bar.getHigh());
    		identicalBar.setVolume(bar.getVolume());
    		// Raises the changed count to cover shifts 0 through closestBarShift, without ever
    		// lowering it.
    		ensureShiftInBarsChanged(timeFrame, closestBarShift);
    		// this method assumes we are filling with most recent data, so any identical bar will be the newest
    		// data
    		newestBar = closestBarShift == 0;
        } else if (bars.size() >= 1 && closestBarShift >= 0) {
            // Insert before the closest bar
            bars.add(closestBarShift, bar);
            // The insert shifts older bars, so the changed count must reach one past the insert
            // position.
            ensureShiftInBarsChanged(timeFrame, closestBarShift+1);
            newestBar = false;
        } else {
            // There's either no bar in the time frame or no closer bar
            bars.add(bar);
            // This covers an empty buffer or a bar newer than every stored one. The bar becomes
            // the newest, and only here or on a match at shift 0 is true returned.
            increaseBarsChanged(timeFrame);
            newestBar = true;
        }
        
        return newestBar;
    }


    /**
     * Updates all time frames based on the given dataHolder instance
     */
    @Trace(dispatcher=true)
    public void updateMarketData(DataHolder dataHolder) {
        // A null tick here makes tick() throw, so a DataHolder always needs a tick. The tick is
        // applied before any supplied bars.
        tick(dataHolder.getTick());

        for (Bar bar : dataHolder.getHistoryBarList()) {
            bar(bar);
        }

        for (Bar bar : dataHolder.getCurrentBarList()) {
            // Current bars are stored as fresh copies, so later in-place updates of the stored bar
            // never alter the caller's DataHolder objects. History bars are stored as given.
            bar(duplicateBar(bar));
        }
    }

    @Trace(dispatcher=true)
    public SymbolMarketInfo getSymbolMarketInfo() {
        return this.symbolMarketInfo;
    }

    @Trace(dispatcher=true)
    public String getSymbol() {
        return symbolMarketInfo.getSymbol();
    }

    @Trace(dispatcher=true)
    public boolean isEmpty() {
        return this.tickList.isEmpty();
    }

    @Trace(dispatcher=true)
    public Tick getLatestTick() {
        return this.tickList.get(CircularBuffer.LATEST);
    }

    @Trace(dispatcher=true)
    public int getBarCount(TimeFrame timeFrame) {
        // Defined for every TimeFrame, because all of them are created in initBarInfo.
        return this.barMap.get(timeFrame).size();
    }

    @Trace(dispatcher=true)
    public Bar getLatestBar(TimeFrame timeFrame) {
        return getBarWithShift(timeFrame, CircularBuffer.LATEST);
    }

    /**
     * Get bar from the bar list based on its shift relative to the latest bar
     * @param timeFrame The time frame of the bar list which bar to be requested from
     * @param shift Bar index relative to the latest Bar of that TimeFrame. The shift must be >= 0. Shift 1 refers to the bar before the current bar, 2 to the bar before that, ...
     * @return
     */
    @Trace(dispatcher=true)
    public Bar getBarWithShift(TimeFrame timeFrame, int shift) {
        CircularBuffer<Bar> bars = this.barMap.get(timeFrame);
        // bar.setIndex writes onto the stored bar itself. Its index is only as current as the last
        // read, because shifts move as bars are added.
        Bar bar = bars.get(shift);
        if (bar != null) {
        	bar.setIndex(shift);
        }
        return bar;
    }

    /**
     * Detects whether the given time frame is featuring a changed state from the last tick update.
     *
     * @param timeFrame An instance of TimeFrame
     * @return true if the time frame is changed, false if it's not
     */
    @Trace(dispatcher=true)
    public boolean isTimeFrameChanged(TimeFrame timeFrame) {
        // Only tick() updates this. bar(), warmUpBars and the first tick leave it empty.
        return changedTimeframes.contains(timeFrame);
    }

    /**
     * Fills the given DataHolder instance with the latest bar for each timeFrame available.
     *
     * @param dataHolder
     */
    @Trace(dispatcher=true)
    public void fillDataHolderWithBars(DataHolder dataHolder) {
        // Every timeframe contributes its newest bar. Timeframes that just rolled over also
        // contribute the bar that was completed at shift 1.
        for (TimeFrame timeFrame : TimeFrame.values()) {
            Bar curBar = getLatestBar(timeFrame);
            if (curBar != null) {
                dataHolder.addCurrentBar(curBar);
            }
            if (this.isTimeFrameChanged(timeFrame)) {
                Bar prevBar = this.getBarWithShift(timeFrame, CircularBuffer.PREVIOUS);
                // when warming up, we're not having the ability for a previous bar
                if (prevBar != null) {
                    dataHolder.addHistoryBar(prevBar);
                }
            }
        }
    }
    
    public int getBarsAdded(TimeFrame timeFrame) {
    	return barMap.get(timeFrame).added();
    }
    
    /**
     * @param timeFrame for which to reset the changed bar counter
     * 
     * @return number of changed bars for the passed time frame before the reset operation 
     */
    public int resetBarsChanged(TimeFrame timeFrame) {
    	// put returns the previous count. It is never null because of the seeding in initBarInfo.
    	return changedBars.put(timeFrame, 0);
    }
    
    /**
     * Gets the number of bars that changed for the passed time frame
     * from the last reset. The difference to getBarsAdded is that this method
     * may return higher or same number, but not lower.
     * 
     * @param timeFrame for which to get the changed bar counter
     * 
     * @return number of changed bars for the passed time frame 
     */
    public int getBarsChanged(TimeFrame timeFrame) {
    	return changedBars.get(timeFrame);
    }
    
    // package access - testing
    CircularBuffer<Bar> getBarBuffer(TimeFrame timeFrame) {
	   return barMap.get(timeFrame);
    }

    @Trace(dispatcher=true)
   private void initBarInfo(int barWindowSize) {
       for (TimeFrame timeFrame : TimeFrame.values()) {
           // Store all bars in the memory
           barMap.put(timeFrame, new CircularBuffer<Bar>(barWindowSize));
           // This seed lets increaseBarsChanged and ensureShiftInBarsChanged unbox without a null
           // check.
           changedBars.put(timeFrame, 0);
       }
   }

    @Trace(dispatcher=true)
	private void updateBarInfoForFirstTick(Tick tick, long volume) {
	   // clean the bar which is changed
       changedTimeframes.clear();

       // The first tick opens one bar in every timeframe, and it reports no timeframe as changed.
       for (TimeFrame timeFrame : TimeFrame.values()) {
           Bar currentBar = barCalculator.calculateBar(volume, tick, null, timeFrame);
           barMap.get(timeFrame).add(currentBar);
           increaseBarsChanged(timeFrame);
       }
    }

    @Trace(dispatcher=true)
	private void updateBarInfoForNonFirstTicks(Tick tick, long volume) {
    	// keeps the current time
	   Date currentTime = tick.getTickTime();
       // This is still the previous tick, because tick() adds the new one only after this method
       // returns.
       Date prevTime = tickList.get(CircularBuffer.LATEST).getTickTime();
       
       changedTimeframes.clear();

       for (TimeFrame timeFrame : TimeFrame.values()) {
           // A period boundary between the two ticks opens a new bar. Otherwise the newest bar is
           // updated.
           if (timeFrameCalculator.isNewTimeFrame(prevTime, currentTime, timeFrame)) {
               Bar newBar = barCalculator.calculateBar(volume, tick, null, timeFrame);
               CircularBuffer<Bar> bars = barMap.get(timeFrame);
               bars.add(newBar);
               changedTimeframes.add(timeFrame);
               increaseBarsChanged(timeFrame);
           } else {
               // Get the latest bar to update
               Bar existingBar = barMap.get(timeFrame).get(CircularBuffer.LATEST);
               if (existingBar == null) {
                   // A time frame without bars, as after a warm-up of another one, opens its
                   // first bar here, as the first tick does.
                   barMap.get(timeFrame).add(barCalculator.calculateBar(volume, tick, null, timeFrame));
                   increaseBarsChanged(timeFrame);
               } else {
                   // The returned bar is discarded here; only changes made to existingBar itself
                   // are kept.
                   barCalculator.calculateBar(volume, tick, existingBar, timeFrame);
               }
           }
       }
    }

    @SuppressWarnings("deprecation")
	private Bar duplicateBar(Bar initialBar) {
        // Every listed field is copied into a new Bar, so the copy and the source can be changed
        // independently.
        Bar newBar = new Bar();
        newBar.setBrokerName(initialBar.getBrokerName());
        newBar.setMt4username(initialBar.getMt4username());
        newBar.setSymbol(initialBar.getSymbol());
        newBar.setIdentifier(initialBar.getIdentifier());
        newBar.setIndex(initialBar.getIndex());
        newBar.setTime(initialBar.getTime());
        newBar.setTimeframe(initialBar.getTimeframe());
        newBar.setId(initialBar.getId());
        newBar.setClose(initialBar.getClose());
        newBar.setOpen(initialBar.getOpen());
        newBar.setHigh(initialBar.getHigh());
        newBar.setLow(initialBar.getLow());
        newBar.setVolume(initialBar.getVolume());
        return newBar;
    }
    
    private void increaseBarsChanged(TimeFrame timeFrame) {
    	changedBars.put(timeFrame, changedBars.get(timeFrame) + 1);
    }
    
    /**
     * The count is never lowered. For example, a count of 1 and shift 3 give 4, while a count of 5
     * and shift 3 stay 5.
     */
    private void ensureShiftInBarsChanged(TimeFrame timeFrame, int shift) {
    	int count = changedBars.get(timeFrame);
    	if (count < shift + 1) {
    		changedBars.put(timeFrame, shift + 1);
    	}
    }
}
