/*
 * The README's example: a caller that loads a strategy's indicator specs over REST and replays
 * bars from a CSV file as ticks, printing each indicator value as its bar closes.
 *
 * Run: java -cp CLASSPATH example/IndicatorExample.java SERVER_URL OWNER SYMBOL TIME_FRAME CSV
 * The CSV holds one bar a line after its header: time (ISO-8601), open, high, low, close, volume.
 */

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.quarivio.indicators.TickIndicatorManager;
import com.quarivio.indicators.TickIterator;
import com.quarivio.indicators.helper.IndicatorHelper;
import com.quarivio.indicators.model.VolumedTick;
import com.quarivio.indicators.remote.IndicatorRESTClient;
import com.quarivio.models.DataHolder;
import com.quarivio.models.shared.Bar;
import com.quarivio.models.shared.Indicator;
import com.quarivio.models.shared.Strategy;
import com.quarivio.models.shared.Symbol;
import com.quarivio.models.shared.SymbolMarketInfo;
import com.quarivio.models.shared.TimeFrame;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.ws.rs.client.ClientBuilder;

import org.glassfish.jersey.client.proxy.WebResourceFactory;
import org.glassfish.jersey.jackson.JacksonFeature;

/**
 * Stateless driver: all work happens in locals of main, with readBars as its one helper.
 */
public class IndicatorExample {

    /**
     * Needs five positional arguments; with fewer, the array index throws before anything is read.
     * The CSV is loaded in full before the REST proxy exists, so a bad file stops the run before
     * any network call.
     */
    public static void main(String[] args) throws Exception {
        String serverUrl = args[0];
        String owner = args[1];
        String symbolName = args[2];
        TimeFrame timeFrame = TimeFrame.valueOf(args[3]);
        List<Bar> bars = readBars(Path.of(args[4]), symbolName, timeFrame);

        // Proxy of the IndicatorRESTClient interface rooted at serverUrl, with JacksonFeature
        // registered so request and response bodies are mapped by Jackson.
        IndicatorRESTClient client = WebResourceFactory.newResource(IndicatorRESTClient.class,
                ClientBuilder.newClient().register(JacksonFeature.class).target(serverUrl));

        // Only the name and a digits value of 5 are set before the market info is registered with
        // the manager.
        SymbolMarketInfo marketInfo = new SymbolMarketInfo();
        marketInfo.setSymbol(symbolName);
        marketInfo.setDigits(5);
        TickIndicatorManager manager = new TickIndicatorManager(true, true);
        manager.addSymbol(marketInfo);

        Symbol symbol = new Symbol();
        symbol.setName(symbolName);
        // The strategy's id carries the owner argument and its symbol holds only the name;
        // initIndicators gets this strategy together with the proxy and the manager.
        Strategy strategy = new Strategy();
        strategy.setId(owner);
        strategy.setSymbol(symbol);
        IndicatorHelper.initIndicators(client, manager, strategy);

        // Printed dates come out as ISO text rather than epoch numbers, and null properties are
        // omitted from each line.
        ObjectMapper json = new ObjectMapper()
                .disable(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS)
                .setSerializationInclusion(JsonInclude.Include.NON_NULL);
        TickIterator ticks = new TickIterator(bars.iterator(), 0.0002, timeFrame);
        while (ticks.hasNext()) {
            // The cast requires the iterator to yield VolumedTick; any other tick throws
            // ClassCastException.
            VolumedTick tick = (VolumedTick) ticks.next();
            // A fresh holder per tick keeps its history list to this tick's values, so each value
            // prints once; current values are never printed.
            DataHolder holder = new DataHolder(tick);
            manager.tick(holder, tick.getVolume());
            for (Indicator value : holder.getHistoryIndicatorList()) {
                System.out.println(json.writeValueAsString(value));
            }
        }
    }

    /**
     * Drops the first line as a header, then splits each line on commas, without quoting. Field 0
     * goes through Instant.parse; fields 1 to 5 are open, high, low, close and volume, and the
     * date goes between close and volume: T,1.1,1.2,1.0,1.15,300 gives Bar(symbol, 1.1, 1.2, 1.0,
     * 1.15, T, 300.0, timeFrame). An empty file fails in subList; a blank line fails on a missing
     * field.
     */
    static List<Bar> readBars(Path csv, String symbol, TimeFrame timeFrame) throws Exception {
        List<Bar> bars = new ArrayList<>();
        List<String> lines = Files.readAllLines(csv);
        for (String line : lines.subList(1, lines.size())) {
            String[] f = line.split(",");
            bars.add(new Bar(symbol, Double.parseDouble(f[1]), Double.parseDouble(f[2]), Double.parseDouble(f[3]),
                    Double.parseDouble(f[4]), Date.from(Instant.parse(f[0])), Double.parseDouble(f[5]), timeFrame));
        }
        return bars;
    }
}
