/*
 * Per-tick exchange object: a caller wraps one tick, passes the holder to the indicator manager,
 * then reads the bar and indicator lists it filled. The four lists are created empty with the
 * holder and are final, so they are never null; getters return the live lists, so adding through a
 * getter equals adding through an add method. Nothing is ever cleared, so reusing one holder
 * across ticks accumulates entries from every tick.
 */
package com.quarivio.models;

import com.quarivio.models.shared.Bar;
import com.quarivio.models.shared.Indicator;
import com.quarivio.models.shared.Tick;

import java.util.ArrayList;
import java.util.List;

/**
 * Carries one tick into TickIndicatorManager, with any bars the caller supplies, and takes the
 * bars and indicator values it produces back out.
 */
public class DataHolder {
    /**
     * Null after the no-argument constructor until setTick is called.
     */
    private Tick tick;
    private final List<Bar> currentBarList = new ArrayList<>();
    private final List<Bar> historyBarList = new ArrayList<>();
    private final List<Indicator> currentIndicatorList = new ArrayList<>();
    private final List<Indicator> historyIndicatorList = new ArrayList<>();

    public DataHolder() {
    }

    public DataHolder(Tick tick) {
        this.tick = tick;
    }

    public Tick getTick() {
        return tick;
    }

    public void setTick(Tick tick) {
        this.tick = tick;
    }

    public List<Bar> getCurrentBarList() {
        return currentBarList;
    }

    public List<Bar> getHistoryBarList() {
        return historyBarList;
    }

    public List<Indicator> getCurrentIndicatorList() {
        return currentIndicatorList;
    }

    public List<Indicator> getHistoryIndicatorList() {
        return historyIndicatorList;
    }

    public void addCurrentBar(Bar bar) {
        currentBarList.add(bar);
    }

    public void addHistoryBar(Bar bar) {
        historyBarList.add(bar);
    }

    public void addCurrentIndicator(Indicator indicator) {
        currentIndicatorList.add(indicator);
    }

    public void addHistoryIndicator(Indicator indicator) {
        historyIndicatorList.add(indicator);
    }
}
