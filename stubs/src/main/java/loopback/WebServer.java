package loopback;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stands in for the bank's plain web hosts at http.server.web.url (127.0.0.1:18084): GETs of
 * documents kept in memory by path (pages, images, APKs; {@link #put}), "/file/download?fileId=x"
 * serving the document "/file/x", and the anti-fraud collect GET, whose query parameters are kept.
 * Unknown paths answer 404.
 */
public final class WebServer {

    /** The collect GET under either base path (the web host root or its /cport). */
    static final String COLLECT_PATH = "/cportalCollect/msgListLog.xhtml";
    private static HttpServer server;
    private static final Map<String, byte[]> documents = new LinkedHashMap<>();
    private static final List<Map<String, String>> collected = new ArrayList<>();

    static {
        put("/payweb/", page("交易统计", "统计页面"));
        put("/payweb/active/instruction.html", page("活动说明", "营销活动说明"));
    }

    private WebServer() {
    }

    static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", Settings.port("http.server.web.url")), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "loopback-web");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", WebServer::serve);
        server.start();
    }

    /** Puts a document at a path (e.g. an ad picture at "/file/<picId>", an APK). */
    public static synchronized void put(String path, byte[] content) {
        documents.put(path, content);
    }

    /** Query parameters of each anti-fraud collect GET received. */
    public static synchronized List<Map<String, String>> collected() {
        return new ArrayList<>(collected);
    }

    private static byte[] page(String title, String text) {
        return ("<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + title + "</title></head><body><p>"
                + text + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
    }

    private static void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        byte[] body;
        synchronized (WebServer.class) {
            if (path.endsWith(COLLECT_PATH)) {
                collected.add(query);
                body = "ok".getBytes(StandardCharsets.UTF_8);
            } else if ("/file/download".equals(path)) {
                body = documents.get("/file/" + query.get("fileId"));
            } else {
                body = documents.get(path);
            }
        }
        if (body == null) {
            body = ("not found: " + path).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(404, body.length);
        } else {
            exchange.getResponseHeaders().set("Content-Type", contentType(path));
            exchange.sendResponseHeaders(200, body.length);
        }
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String contentType(String path) {
        if (path.endsWith("/") || path.endsWith(".html") || path.endsWith(".xhtml")) {
            return "text/html;charset=UTF-8";
        }
        if (path.endsWith(".apk")) {
            return "application/vnd.android.package-archive";
        }
        return path.startsWith("/file/") ? "image/png" : "application/octet-stream";
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> params = new LinkedHashMap<>();
        if (raw == null) {
            return params;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            try {
                params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
                params.put(pair, "");
            }
        }
        return params;
    }
}
