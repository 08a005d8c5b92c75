package loopback;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executors;

/**
 * Stands in for the antivirus cloud relay at http.server.avcloud.domain (127.0.0.1:18083): POST
 * /avp/relay?appkey=&timestamp=&sign=&msg_id= with a body of scan records (a JSON array; the
 * project runs no-cec, so the body is plain). The app key must be the engine's (appkey_avscan of
 * src/main/assets/avp_config.properties) and the sign the SHA-256 hex of appkey + timestamp + body
 * + seckey_avscan, else 403; a body that is not a JSON array is refused (400). Records are kept
 * per sig_id and apkmd5 (a later call repeats earlier records: the last one stands), and the answer
 * says how many came.
 */
public final class AvCloudServer {
    public static final String ENGINE_CONFIG = "src/main/assets/avp_config.properties";

    private static HttpServer server;
    private static final Map<String, JsonObject> records = new LinkedHashMap<>();
    private static int batches;

    private AvCloudServer() {
    }

    static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", Settings.port("http.server.avcloud.domain")), 0);
        server.createContext("/avp/relay", AvCloudServer::relay);
        server.setExecutor(Executors.newFixedThreadPool(2, r -> {
            Thread t = new Thread(r, "avcloud-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    public static synchronized void reset() {
        records.clear();
        batches = 0;
    }

    /** The scan records received, the last one of each sig_id and apkmd5. */
    public static synchronized List<JsonObject> records() {
        return new ArrayList<>(records.values());
    }

    public static synchronized int batches() {
        return batches;
    }

    private static void relay(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            send(exchange, 405, "{\"status\":405}");
            return;
        }
        Map<String, String> query = new LinkedHashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        Properties engine = engineConfig();
        String appKey = engine.getProperty("appkey_avscan");
        String expected = sha256(query.get("appkey") + query.get("timestamp") + body + engine.getProperty("seckey_avscan"));
        if (appKey == null || !appKey.equals(query.get("appkey")) || query.get("msg_id") == null
                || !expected.equals(query.get("sign"))) {
            send(exchange, 403, "{\"status\":403,\"msg\":\"bad appkey or sign\"}");
            return;
        }
        JsonArray array;
        try {
            array = new JsonParser().parse(body).getAsJsonArray();
        } catch (RuntimeException e) {
            send(exchange, 400, "{\"status\":400,\"msg\":\"bad body\"}");
            return;
        }
        synchronized (AvCloudServer.class) {
            batches++;
            for (JsonElement element : array) {
                JsonObject record = element.getAsJsonObject();
                String path = record.has("apkmd5") ? record.get("apkmd5").getAsString() : "";
                records.put(record.get("sig_id").getAsString() + "|" + path, record);
            }
        }
        send(exchange, 200, "{\"status\":0,\"received\":" + array.size() + "}");
    }

    private static Properties engineConfig() throws IOException {
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(ENGINE_CONFIG)) {
            p.load(in);
        }
        return p;
    }

    private static String sha256(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
