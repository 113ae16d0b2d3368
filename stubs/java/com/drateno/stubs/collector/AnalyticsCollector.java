// Stand-in for the GameAnalytics REST API v2 collector: takes init and events, checks their HMAC signature.
package com.drateno.stubs.collector;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * A local HTTP server taking POST /v2/&lt;key&gt;/init and POST /v2/&lt;key&gt;/events, signed with
 * Authorization = Base64(HMAC-SHA256(secret, body)); a wrong signature gets 401, anything else 404.
 * Standalone: {@code java com.drateno.stubs.collector.AnalyticsCollector <port> <secret>}.
 */
public class AnalyticsCollector {

    /**
     * Any key in the path is accepted and every body is checked against one secret, unlike the
     * GameAnalytics collector, where the secret must match the game key in the path.
     */
    private static final Pattern PATH = Pattern.compile("/v2/[^/]+/(init|events)");
    private static final Pattern EVENT_ID = Pattern.compile("\"event_id\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"");

    private final String secret;
    private final List<String> eventIds = new ArrayList<>();
    private int initCount;
    private HttpServer server;

    public AnalyticsCollector(String secret) {
        this.secret = secret;
    }

    /** Starts listening on 127.0.0.1 at port (0: any free port); returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The event_id of every accepted event, in the order received. */
    public synchronized List<String> getEventIds() {
        return new ArrayList<>(eventIds);
    }

    /** How many correctly signed init requests came. */
    public synchronized int getInitCount() {
        return initCount;
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        Matcher path = PATH.matcher(exchange.getRequestURI().getPath());
        if (!"POST".equals(exchange.getRequestMethod()) || !path.matches()) {
            reply(exchange, 404, "");
        } else if (!sign(body).equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
            System.out.println("collector: wrong signature on " + path.group());
            reply(exchange, 401, "");
        } else if (path.group(1).equals("init")) {
            synchronized (this) {
                initCount++;
            }
            System.out.println("collector: init");
            reply(exchange, 200, "{\"enabled\":true,\"server_ts\":" + System.currentTimeMillis() / 1000 + "}");
        } else {
            String events = new String(body, StandardCharsets.UTF_8).trim();
            if (!events.startsWith("[")) {
                reply(exchange, 400, "");
                return;
            }
            Matcher id = EVENT_ID.matcher(events);
            while (id.find()) {
                String eventId = id.group(1).replaceAll("\\\\(.)", "$1");
                System.out.println("collector: event_id " + eventId);
                synchronized (this) {
                    eventIds.add(eventId);
                }
            }
            reply(exchange, 200, "{}");
        }
    }

    private String sign(byte[] body) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return Base64.getEncoder().encodeToString(mac.doFinal(body));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void reply(HttpExchange exchange, int code, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Runs until killed. Arguments: port, secret. */
    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.out.println("usage: AnalyticsCollector <port> <secret>");
            return;
        }
        int port = new AnalyticsCollector(args[1]).start(Integer.parseInt(args[0]));
        System.out.println("collector: listening on http://127.0.0.1:" + port);
    }
}
