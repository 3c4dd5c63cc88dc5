/*
 * Stand-in for the cinema feed server (config_url and every feed URL): a small HTTP server on
 * 127.0.0.1 that serves the JSON files and placeholder images of stubs/feed/data. A path with an
 * id parameter, such as /movie?id=1, is served from movie-1.json; "{base}" in a file becomes this
 * server's own address, so it can run on any port.
 */
package feedserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class FeedServer {

    private final HttpServer server;
    private final File data;

    /** Starts serving the folder on the port; port 0 takes a free one. */
    public FeedServer(int port, File data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        String id = parameter(exchange.getRequestURI().getQuery(), "id");
        boolean image = path.endsWith(".png");
        File file = new File(data, image ? path : path + (id == null ? "" : "-" + id) + ".json");
        byte[] body;
        int status = 200;
        if (file.isFile()) {
            body = Files.readAllBytes(file.toPath());
            if (!image) {
                body = new String(body, StandardCharsets.UTF_8).replace("{base}", base())
                        .getBytes(StandardCharsets.UTF_8);
            }
        } else {
            status = 404;
            body = ("Not found: /" + path).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type",
                status != 200 ? "text/plain" : image ? "image/png" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String parameter(String query, String name) {
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(name + "=")) {
                    return pair.substring(name.length() + 1);
                }
            }
        }
        return null;
    }
}
