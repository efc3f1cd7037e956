/*
 * Builds or updates a price bar from one tick. A missing previous bar opens a new one with open,
 * high, low and close all at the bid. Otherwise the passed bar is changed in place: close and time
 * move to the tick, volume grows and high or low widen.
 */
package com.quarivio.indicators.calculator;

import com.quarivio.models.shared.Bar;
import com.quarivio.models.shared.Tick;
import com.quarivio.models.shared.TimeFrame;
import com.newrelic.api.agent.Trace;

public class BarCalculator {

    /**
     * Counts each tick as one unit of volume.
     */
    public Bar calculateBar(final Tick tick, final Bar previousBar, final TimeFrame timeframe) {
        return calculateBar(1, tick,previousBar, timeframe);
    }

    @Trace(dispatcher=true)
    public Bar calculateBar(final long volume, final Tick tick, final Bar previousBar, final TimeFrame timeframe) {
        Bar bar = null;
        if (previousBar == null) {
            bar = new Bar(tick.getSymbol(),
                    tick.getBid(),
                    tick.getBid(),
                    tick.getBid(),
                    tick.getBid(),
                    tick.getTickTime(), volume, timeframe);
            bar.setBrokerName(tick.getBrokerName());
            bar.setMt4username(tick.getMt4username());
            bar.setIndex(0);
        } else {
            // The caller's bar is changed directly rather than copied, so the caller's reference
            // reflects the tick.
            bar = previousBar;
            bar.setTime(tick.getTickTime());
            bar.setClose(tick.getBid());
            bar.setVolume(bar.getVolume() + volume);
            bar.setIndex(0);
            if (tick.getBid() > bar.getHigh()) {
                bar.setHigh(tick.getBid());
            }
            if (tick.getBid() < bar.getLow()) {
                bar.setLow(tick.getBid());
            }
        }
        return bar;
    }
}
