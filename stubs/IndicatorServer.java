/*
 * Stand-in for the indicator-configuration server that IndicatorRESTClient talks to; that server
 * is not part of this library and can't be had here. It serves the indicator containers stored for
 * an owner, nothing more.
 *
 * Run: java stubs/IndicatorServer.java PORT DIR
 * GET /{username}/containers answers the JSON list of containers in DIR/{username}.json, or []
 * where the owner has no file; any other request gets 404. It listens on the loopback address only.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IndicatorServer {
    private static final Pattern CONTAINERS = Pattern.compile("/([^/]+)/containers");

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        Path dir = Path.of(args[1]);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> answer(exchange, dir));
        server.start();
        System.out.println("Indicator stand-in server on http://localhost:" + port + " serving " + dir);
    }

    private static void answer(HttpExchange exchange, Path dir) throws IOException {
        Matcher matcher = CONTAINERS.matcher(exchange.getRequestURI().getPath());
        if (!"GET".equals(exchange.getRequestMethod()) || !matcher.matches()) {
            send(exchange, 404, "text/plain", "Not found");
            return;
        }
        Path file = dir.resolve(matcher.group(1) + ".json");
        send(exchange, 200, "application/json", Files.isRegularFile(file) ? Files.readString(file) : "[]");
    }

    private static void send(HttpExchange exchange, int status, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
