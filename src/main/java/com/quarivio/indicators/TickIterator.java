/*
 * Turns each bar from the wrapped iterator into four ticks (open, high, low, close), each spaced a
 * quarter of the bar's time frame apart from the bar's own time, with ask set to bid plus the
 * spread. The field tickPosition records which of the four ticks comes next. It returns to zero
 * after the close tick, and only then is the bar iterator asked for another bar. The bar volume is
 * split evenly across the ticks, with the last tick taking the remainder.
 */
package com.quarivio.indicators;

import com.quarivio.indicators.model.VolumedTick;
import com.quarivio.models.shared.Bar;
import com.quarivio.models.shared.Tick;
import com.quarivio.models.shared.TimeFrame;
import com.newrelic.api.agent.Trace;

import java.util.Calendar;
import java.util.Iterator;
import java.util.NoSuchElementException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Creates ticks from historic bars.
 */
public class TickIterator implements Iterator<Tick> {
    private Iterator<Bar> barIterator;
    private double askBidSpread;
    /**
     * Seconds between ticks: the time frame value in minutes times 60, divided by 4 with integer
     * division, e.g. 15 gives 225 seconds.
     */
    private int tickTimeInterval;
    private Bar currentBar;
    private int tickPosition = 0;
    private Calendar calendar = Calendar.getInstance();

    private static final Logger logger = LoggerFactory.getLogger(TickIterator.class);

    public TickIterator(Iterator<Bar> barIterator, double askBidSpread, TimeFrame timeFrame) {
        this.barIterator = barIterator;
        this.askBidSpread = askBidSpread;
        // each minute has 60 seconds
        tickTimeInterval = timeFrame.getMqlValue() * 60 / 4;
    }

    @Override
    @Trace(dispatcher=true)
    public boolean hasNext() {
        // Mid-bar, the remaining ticks come from currentBar, so the bar iterator is not consulted.
        if (tickPosition != 0) {
            return true;
        }

        long t = System.currentTimeMillis();
        boolean has = barIterator.hasNext();
        t=System.currentTimeMillis()-t;

        // A slow bar source is logged when a single hasNext check takes over 500 ms.
        if(t>500) {
            logger.warn("It took "+t+" ms to determine if there are more bars in the iterator");
        }

        return has;
    }

    @Override
    @Trace(dispatcher=true)
    public Tick next() {
        return getNextTick();
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("Remove operation is not supported for this iterator");
    }

    @Trace(dispatcher=true)
    private Tick getNextTick() {
        double bid;
        int tickTimeShift;
        long volume;
        switch (tickPosition) {
            case 0:
                if (barIterator.hasNext()) {
                    currentBar = barIterator.next();
                    bid = currentBar.getOpen();
                    tickTimeShift = 0;
                    volume = (long)currentBar.getVolume() / 4;
                    tickPosition++;
                } else {
                    throw new NoSuchElementException("No next Tick element");
                }
                break;
            case 1:
                bid = currentBar.getHigh();
                tickTimeShift = tickTimeInterval;
                volume = (long)currentBar.getVolume() / 4;
                tickPosition++;
                break;
            case 2:
                bid = currentBar.getLow();
                tickTimeShift = 2 * tickTimeInterval;
                volume = (long)currentBar.getVolume() / 4;
                tickPosition++;
                break;
            case 3:
                bid = currentBar.getClose();
                tickTimeShift = 3 * tickTimeInterval;
                // The close tick takes what integer division left over: volume 10 gives 2, 2, 2
                // and 4.
                volume = (long)currentBar.getVolume() - 3 * ((long)currentBar.getVolume() / 4);
                tickPosition = 0;
                break;
            default:
                throw new RuntimeException("Something went wrong. tickPosition = " + tickPosition);

        }
        // The calendar is reused across calls; getTime returns a new Date, so earlier ticks keep
        // their own times.
        calendar.setTime(currentBar.getTime());
        calendar.add(Calendar.SECOND, tickTimeShift);

        return new VolumedTick(currentBar.getSymbol(), bid, bid + askBidSpread, calendar.getTime(), volume);
    }
}
