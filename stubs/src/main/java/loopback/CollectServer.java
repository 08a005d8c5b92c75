package loopback;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.util.encoders.Hex;

/**
 * Stands in for the risk-data collection server at http.server.collect.url (127.0.0.1:18081/mCollect).
 * POST {base}/publicLog/config (appKey, deviceId) answers the event switches, the SDK switch, the
 * lowest OS version and the domain rules held in memory; a request without deviceId is refused.
 * Every other POST {base}/publicLog/... carries appKey, type and data = 3DES/CBC hex of a JSON
 * report (key wxgz.report.des3.key, IV iFinMobile.encrypt.desedeIv): a report that does not
 * decrypt to a JSON object is refused (code 400), one that does is stored and answered with code 200
 * and, when a strategy is set for its type, that strategy as data. {base}/publicLog/maliceApp/list
 * answers the risk-app list; /img/{name} serves the strategy images.
 */
public final class CollectServer {

    /** One stored report: the event path, the type and the decrypted JSON. */
    public static final class Report {
        public final String path;
        public final int type;
        public final JsonObject json;

        Report(String path, int type, JsonObject json) {
            this.path = path;
            this.type = type;
            this.json = json;
        }

        @Override
        public String toString() {
            return path + " " + type + " " + json;
        }
    }

    public static final String[] EVENTS = {"account", "device", "ISPException", "information", "multiplexing",
            "autograph", "domainName", "positionFraud", "root", "simulator", "appfailure", "rootcertificate", "https",
            "rom", "faceRecognition", "groupcontrol", "cloudPhone", "Win11Env", "phoneOsLow", "maliciousProcess",
            "sensitivEspec", "maliceApp", "wifiRisk", "appVirus", "domainNameWhite", "appCollapse", "hijackingAttack",
            "screenRecording", "appAttack", "debugAttack", "injectionAttack", "memory", "accelerate", "userInfo",
            "bluetoothCardReader", "ip", "libc", "dns", "domainNameFraud", "region"};

    private static HttpServer server;
    private static final List<Report> reports = new ArrayList<>();
    private static final Set<String> events = new LinkedHashSet<>();
    private static final Map<Integer, JsonObject> strategies = new LinkedHashMap<>();
    private static final Map<String, byte[]> images = new LinkedHashMap<>();
    private static final Map<String, String> riskApps = new LinkedHashMap<>();
    private static final List<String> configRequests = new ArrayList<>();
    private static boolean sdkEnabled = true;
    private static String minOsVersion = "8";

    private CollectServer() {
    }

    static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        URI base = URI.create(Settings.get("http.server.collect.url"));
        reset();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", base.getPort()), 0);
        server.createContext(base.getPath() + "/publicLog/", CollectServer::handle);
        server.createContext("/img/", CollectServer::image);
        server.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "collect-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    /** Back to the demo state: every event switched on, no reports, strategies or risk apps. */
    public static synchronized void reset() {
        reports.clear();
        configRequests.clear();
        strategies.clear();
        images.clear();
        riskApps.clear();
        events.clear();
        for (String event : EVENTS) {
            events.add("/publicLog/" + event);
        }
        sdkEnabled = true;
        minOsVersion = "8";
    }

    public static synchronized void setEvents(String... paths) {
        events.clear();
        events.addAll(Arrays.asList(paths));
    }

    public static synchronized void setMinOsVersion(String version) {
        minOsVersion = version;
    }

    /** A strategy answered to every report of the given type; its image is served at /img/{id}. */
    public static synchronized void setStrategy(int type, String id, int position, String incidentId, byte[] image) {
        JsonObject strategy = new JsonObject();
        strategy.addProperty("id", id);
        strategy.addProperty("position", position);
        strategy.addProperty("imageUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/img/" + id);
        JsonObject incident = new JsonObject();
        incident.addProperty("id", incidentId);
        strategy.add("incident", incident);
        strategies.put(type, strategy);
        images.put(id, image);
    }

    public static synchronized void addRiskApp(String packageName, String fileMd5) {
        riskApps.put(packageName, fileMd5);
    }

    public static synchronized List<Report> reports() {
        return new ArrayList<>(reports);
    }

    public static synchronized List<String> configRequests() {
        return new ArrayList<>(configRequests);
    }

    /** Waits up to timeoutMs for a report on the event path; null when none came. */
    public static Report awaitReport(String path, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        do {
            synchronized (CollectServer.class) {
                for (Report report : reports) {
                    if (report.path.equals(path)) {
                        return report;
                    }
                }
            }
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end);
        return null;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            path = path.substring(path.indexOf("/publicLog/"));
            Map<String, String> params = params(exchange);
            JsonObject reply;
            if ("/publicLog/config".equals(path)) {
                reply = config(params);
            } else if ("/publicLog/maliceApp/list".equals(path)) {
                reply = riskList(params);
            } else {
                reply = report(path, params);
            }
            send(exchange, 200, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static synchronized JsonObject config(Map<String, String> params) {
        String deviceId = params.get("deviceId");
        if (deviceId == null || deviceId.isEmpty()) {
            return result(400, "deviceId missing");
        }
        configRequests.add(deviceId);
        JsonObject data = new JsonObject();
        data.addProperty("sdkEnabled", sdkEnabled);
        JsonArray list = new JsonArray();
        for (String event : events) {
            list.add(event);
        }
        data.add("events", list);
        data.addProperty("minOsVersion", minOsVersion);
        JsonArray rules = new JsonArray();
        JsonObject rule = new JsonObject();
        rule.addProperty("matchType", 2);
        rule.addProperty("pattern", "127.0.0.1");
        rules.add(rule);
        data.add("urlRules", rules);
        JsonObject reply = result(200, "ok");
        reply.add("data", data);
        return reply;
    }

    private static synchronized JsonObject riskList(Map<String, String> params) {
        if (decrypt(params.get("data")) == null) {
            return result(400, "bad data");
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, String> app : riskApps.entrySet()) {
            JsonObject item = new JsonObject();
            item.addProperty("appPackageName", app.getKey());
            item.addProperty("fileMd5", app.getValue());
            list.add(item);
        }
        JsonObject reply = result(200, "");
        reply.add("data", list);
        return reply;
    }

    private static synchronized JsonObject report(String path, Map<String, String> params) {
        if (!events.contains(path) && !path.equals("/publicLog/appStart") && !path.equals("/publicLog/sdkEnabled")
                && !path.equals("/publicLog/sdkCall") && !path.equals("/publicLog/bydApi")
                && !path.equals("/publicLog/monitorFile")) {
            return result(403, "event switched off");
        }
        int type;
        try {
            type = Integer.parseInt(params.get("type"));
        } catch (NumberFormatException e) {
            return result(400, "bad type");
        }
        JsonObject json = decrypt(params.get("data"));
        if (json == null) {
            return result(400, "bad data");
        }
        reports.add(new Report(path, type, json));
        JsonObject reply = result(200, "ok");
        JsonObject strategy = strategies.get(type);
        if (strategy != null) {
            reply.add("data", strategy);
        }
        return reply;
    }

    private static JsonObject decrypt(String data) {
        if (data == null || data.isEmpty()) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE,
                    new SecretKeySpec(Hex.decode(Settings.get("wxgz.report.des3.key")), "DESede"),
                    new IvParameterSpec(Hex.decode(Settings.get("iFinMobile.encrypt.desedeIv"))));
            String text = new String(cipher.doFinal(Hex.decode(data)), StandardCharsets.UTF_8);
            return new JsonParser().parse(text).getAsJsonObject();
        } catch (Exception e) {
            return null;
        }
    }

    private static JsonObject result(int code, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        reply.addProperty("success", code == 200);
        return reply;
    }

    private static void image(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/img/".length());
        byte[] bytes;
        synchronized (CollectServer.class) {
            bytes = images.get(name);
        }
        if (bytes == null) {
            send(exchange, 404, "text/plain", new byte[0]);
        } else {
            send(exchange, 200, "image/gif", bytes);
        }
    }

    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        if (contentType != null && contentType.startsWith("multipart/form-data")) {
            String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
            for (String part : body.split(boundary)) {
                int nameAt = part.indexOf("name=\"");
                int bodyAt = part.indexOf("\r\n\r\n");
                if (nameAt < 0 || bodyAt < 0) {
                    continue;
                }
                String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
                String value = part.substring(bodyAt + 4);
                params.put(name, value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value);
            }
        } else {
            parseForm(body, params);
        }
        return params;
    }

    private static void parseForm(String text, Map<String, String> params) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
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

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
