/*
 * Supplies shared fixtures for the indicator tests: one symbol's market info, a reproducible
 * random walk of bars, and specs built from name/value pairs. feed turns bars into ticks and
 * collects the history readings a manager emits. There is also an RSI reference and a reflective
 * reader of a reading's numbers.
 */
package com.quarivio.indicators;

import com.quarivio.indicators.mql.interfaces.impl.BasicMarketDataProvider;
import com.quarivio.models.DataHolder;
import com.quarivio.models.shared.Bar;
import com.quarivio.models.shared.Indicator;
import com.quarivio.models.shared.IndicatorParameter;
import com.quarivio.models.shared.IndicatorParameterType;
import com.quarivio.models.shared.IndicatorType;
import com.quarivio.models.shared.SymbolMarketInfo;
import com.quarivio.models.shared.TimeFrame;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * Test data: a random walk of EURUSD bars and indicator specs, fed as a caller feeds them.
 */
public class TestBars {
    public static final String SYMBOL = "EURUSD";
    /** 2026-03-02T10:00:00Z, a Monday. */
    public static final long START = 1772445600000L;

    public static SymbolMarketInfo marketInfo() {
        // Sets only symbol and digits; every other field stays 0.
        SymbolMarketInfo info = new SymbolMarketInfo();
        info.setSymbol(SYMBOL);
        info.setDigits(5);
        return info;
    }

    public static List<Bar> walk(int count, TimeFrame timeFrame) {
        // Fixed seed 7, so every call returns the same bars and separate runs can be compared.
        Random random = new Random(7);
        List<Bar> bars = new ArrayList<>();
        double price = 1.1;
        for (int i = 0; i < count; i++) {
            double open = price;
            // Each bar opens at the previous close and moves by a Gaussian step of sd 0.0005. High
            // and low extend past the body by |Gaussian|·0.0003, so low <= open, close <= high
            // always holds.
            double close = open + random.nextGaussian() * 0.0005;
            double high = Math.max(open, close) + Math.abs(random.nextGaussian()) * 0.0003;
            double low = Math.min(open, close) - Math.abs(random.nextGaussian()) * 0.0003;
            // Bars are spaced one period apart, e.g. M5 bar 3 starts 15 minutes after START;
            // volume is 100 to 199.
            Date time = new Date(START + i * timeFrame.getMqlValue() * 60000L);
            bars.add(new Bar(SYMBOL, open, high, low, close, time, 100 + random.nextInt(100), timeFrame));
            price = close;
        }
        return bars;
    }

    /** A spec on M1; parameters come as name, value pairs. */
    public static Indicator spec(IndicatorType type, String... parameters) {
        // An odd number of parameter strings throws ArrayIndexOutOfBoundsException on the missing
        // value.
        Indicator spec = new Indicator();
        spec.setSymbol(SYMBOL);
        spec.setTimeFrame(TimeFrame.M1);
        spec.setType(type);
        spec.setName(type.name());
        List<IndicatorParameter> list = new ArrayList<>();
        for (int i = 0; i < parameters.length; i += 2) {
            list.add(new IndicatorParameter(new IndicatorParameterType(parameters[i]), parameters[i + 1]));
        }
        spec.setParameters(list);
        return spec;
    }

    /** Replays the bars as ticks into the manager; returns the history indicators they yield. */
    public static List<Indicator> feed(TickIndicatorManager manager, List<Bar> bars) {
        List<Indicator> history = new ArrayList<>();
        // Takes the time frame from the first bar, so an empty list throws
        // IndexOutOfBoundsException. Each tick goes into its own holder with volume 1, and only
        // history readings are kept, so the still-forming last bar yields none.
        TickIterator ticks = new TickIterator(bars.iterator(), 0.0002, bars.get(0).getTimeframe());
        while (ticks.hasNext()) {
            DataHolder holder = new DataHolder(ticks.next());
            manager.tick(holder, 1);
            history.addAll(holder.getHistoryIndicatorList());
        }
        return history;
    }

    /** A market data provider over the given bars, each fed as four ticks. */
    public static BasicMarketDataProvider provider(List<Bar> bars) {
        TickDataManager ticks = new TickDataManager(marketInfo());
        for (Bar bar : bars) {
            ticks.tickBar(bar, 0.0002);
        }
        return new BasicMarketDataProvider(marketInfo(), ticks);
    }

    /** MQL4's RSI of the closes, oldest bar first; bars before the period stay 0. */
    public static double[] rsi(List<Bar> bars, int period) {
        // The first period changes are averaged plainly; later ones are smoothed as
        // (old·(period-1) + new)/period. For period 14, rsi[14] is the first nonzero entry, and
        // zero loss with positive gain gives 100.
        double[] rsi = new double[bars.size()];
        double gain = 0;
        double loss = 0;
        for (int i = 1; i < bars.size(); i++) {
            double change = bars.get(i).getClose() - bars.get(i - 1).getClose();
            gain = i <= period ? gain + Math.max(change, 0) / period : (gain * (period - 1) + Math.max(change, 0)) / period;
            loss = i <= period ? loss + Math.max(-change, 0) / period : (loss * (period - 1) + Math.max(-change, 0)) / period;
            rsi[i] = i < period ? 0 : 100 - 100 / (1 + gain / loss);
        }
        return rsi;
    }

    /** The values of an indicator's own class, by getter name. */
    public static double[] values(Indicator value) throws Exception {
        // Scans only the reading's own class, not Indicator. Sorting by name fixes the order, e.g.
        // getMain before getSignal, since getDeclaredMethods promises none.
        Method[] getters = value.getClass().getDeclaredMethods();
        Arrays.sort(getters, Comparator.comparing(Method::getName));
        List<Double> values = new ArrayList<>();
        for (Method getter : getters) {
            if (getter.getReturnType() == double.class && getter.getParameterCount() == 0) {
                values.add((Double) getter.invoke(value));
            }
        }
        return values.stream().mapToDouble(Double::doubleValue).toArray();
    }
}
