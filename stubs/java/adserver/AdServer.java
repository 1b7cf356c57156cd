package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the ad server, on the port of the address it is given: answers /ad?unit=ID from
 * stubs/ads/ID.json with {server} replaced by that address (404 for an unknown unit), serves
 * stubs/ads/files/ under /files/, and prints each request line.
 */
public class AdServer {
    public static HttpServer start(String address) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", URI.create(address).getPort()), 0);
        server.createContext("/ad", exchange -> {
            String unit = "";
            for (String pair : String.valueOf(exchange.getRequestURI().getQuery()).split("&")) {
                if (pair.startsWith("unit="))
                    unit = pair.substring(5);
            }
            File file = new File("stubs/ads", new File(unit).getName() + ".json");
            answer(exchange, file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)
                    .replace("{server}", address).getBytes(StandardCharsets.UTF_8) : null);
        });
        server.createContext("/files/", exchange -> {
            File file = new File("stubs/ads/files", new File(exchange.getRequestURI().getPath()).getName());
            answer(exchange, file.isFile() ? Files.readAllBytes(file.toPath()) : null);
        });
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, byte[] body) throws IOException {
        int code = body == null ? 404 : 200;
        System.out.println("ad server: " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + code);
        exchange.sendResponseHeaders(code, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }
}
