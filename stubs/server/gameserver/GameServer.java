/*
 * Stand-in for the game's server, which is not part of this project. It takes the ANR reports that
 * ANRTracker POSTs to /logs/anrs/<build>, printing the build and the report, and answers every GET
 * (the push path that PushNotificationService asks) with the JSON array of notifications kept in a file.
 * Start: java stubs/server/gameserver/GameServer.java <port> <notifications.json>
 */
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class GameServer
{
    private static final String ANR_PATH = "/logs/anrs/";

    public static void main(final String[] args) throws IOException
    {
        Start(Integer.parseInt(args[0]), Path.of(args[1]));
    }

    public static HttpServer Start(final int port, final Path notifications) throws IOException
    {
        final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(ANR_PATH, exchange ->
        {
            final String report = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            System.out.println("ANR report for build " + exchange.getRequestURI().getPath().substring(ANR_PATH.length()) + ":\n" + report);
            Answer(exchange, new byte[0]);
        });
        server.createContext("/", exchange ->
        {
            System.out.println("Push request: " + exchange.getRequestURI().getQuery());
            Answer(exchange, Files.readAllBytes(notifications));
        });
        server.start();
        return server;
    }

    private static void Answer(final HttpExchange exchange, final byte[] body) throws IOException
    {
        exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody())
        {
            out.write(body);
        }
    }
}
