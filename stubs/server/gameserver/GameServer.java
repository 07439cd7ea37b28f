/*
 * Stand-in for the game's server, which the app reaches over HTTP only (the manifest's orderurl and
 * payurl point at it on 127.0.0.1). It answers the balance query at /order with the balance it was
 * started with, and keeps each request's form body, the deliveries at /pay among them.
 */
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GameServer {
    public static final int PORT = 18765;

    public final List<String> orderRequests = new CopyOnWriteArrayList<>();
    public final List<String> payRequests = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public GameServer(int balance) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/order", exchange -> {
            orderRequests.add(body(exchange));
            reply(exchange, "{\"ret\":0,\"data\":{\"balance\":" + balance + "}}");
        });
        server.createContext("/pay", exchange -> {
            payRequests.add(body(exchange));
            reply(exchange, "{\"ret\":0}");
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private static String body(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static void reply(HttpExchange exchange, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
