// Stands in for the app-list, game-list and news-content servers, which can't be had here:
// serves its own data files on 127.0.0.1, on a port picked by the system.
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * Paths: /applist, /games, /content?offset=PAGE&limit=N (PAGE counts from 1), /img/NAME.png and
 * /page/NAME.html. Anything else is 404. "{base}" in the JSON files is replaced with base().
 */
public class ContentServer {
    private static final String JSON = "application/json; charset=utf-8";

    private final File dataDir;
    private HttpServer server;

    public ContentServer() {
        this(new File("stubs/server/data"));
    }

    public ContentServer(File dataDir) {
        this.dataDir = dataDir;
    }

    /** Starts the server and returns its port. */
    public int start() {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.equals("/applist")) {
                send(exchange, JSON, json(read("applist.json")));
            } else if (path.equals("/games")) {
                send(exchange, JSON, json(read("games.json")));
            } else if (path.equals("/content")) {
                send(exchange, JSON, json(newsPage(exchange.getRequestURI().getRawQuery())));
            } else if (path.matches("/img/[\\w-]+\\.png")) {
                send(exchange, "image/png", Files.readAllBytes(file(path.substring(1))));
            } else if (path.matches("/page/[\\w-]+\\.html")) {
                byte[] html = Files.readAllBytes(file(path.substring(1)));
                send(exchange, "text/html; charset=utf-8", html);
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
        } catch (NoSuchFileException e) {
            exchange.sendResponseHeaders(404, -1);
        }
        exchange.close();
    }

    /**
     * news.json keeps one item per line between the head line {"content":[ and the tail line ]}.
     * Page PAGE of size N holds items [(PAGE-1)*N, PAGE*N); a page past the end is empty.
     */
    private String newsPage(String query) throws IOException {
        int page = param(query, "offset", 1);
        int limit = param(query, "limit", 10);
        List<String> items = new ArrayList<>();
        for (String line : Files.readAllLines(file("news.json"), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.startsWith("{") && !line.startsWith("{\"content\":[")) {
                items.add(line.endsWith(",") ? line.substring(0, line.length() - 1) : line);
            }
        }
        int from = (int) Math.min(items.size(), Math.max(0, (page - 1L) * limit));
        int to = (int) Math.max(from, Math.min(items.size(), (long) page * limit));
        List<String> chosen = items.subList(from, to);
        return "{\"content\":[\n" + String.join(",\n", chosen) + "\n]}\n";
    }

    private static int param(String query, String name, int fallback) {
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String value = pair.startsWith(name + "=") ? pair.substring(name.length() + 1) : "";
            if (value.matches("-?\\d{1,9}")) {
                return Integer.parseInt(value);
            }
        }
        return fallback;
    }

    private Path file(String relative) {
        return new File(dataDir, relative).toPath();
    }

    private String read(String name) throws IOException {
        return new String(Files.readAllBytes(file(name)), StandardCharsets.UTF_8);
    }

    private byte[] json(String text) {
        return text.replace("{base}", base()).getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
