package loopback;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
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
 * Stands in for the server at http.server.url (127.0.0.1:18080). It answers the framework's core
 * process (com.torvatec HttpUrlConnectionClient: the salted iFinMobile envelope, multipart uploads,
 * downloads) and hands every other request to the merchant gateway's business handler
 * (setBusinessHandler; 404 while none is set). State in memory: the files uploaded, the crash
 * reports received, the envelope algorithms seen.
 * Core rules: an enveloped message {"fileName": n} downloads the uploaded file n (or "999999:"),
 * any other message is answered with itself; a multipart post stores its files and answers with
 * their names and sizes; a text part starting with "999999:" is kept as a crash report.
 */
public final class GatewayServer {

    /** The gateway's business traffic: every request that is not core-process traffic. */
    public interface BusinessHandler {
        Reply handle(String path, Map<String, List<String>> headers, byte[] body) throws Exception;
    }

    public static final class Reply {
        final int status;
        final Map<String, String> headers = new LinkedHashMap<>();
        final byte[] body;

        public Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.body = body;
            headers.put("Content-Type", contentType);
        }

        public Reply header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    private static final String SALT = "iFinMobile_salt";
    private static final String ALGORITHM = "iFinMobile_encrypt";
    private static final String MESSAGE = "iFinMobile_message";

    private static HttpServer server;
    private static volatile BusinessHandler businessHandler;
    private static final Map<String, byte[]> files = new LinkedHashMap<>();
    private static final List<String> crashReports = new ArrayList<>();
    private static final Set<String> algorithmsSeen = new LinkedHashSet<>();

    private GatewayServer() {
    }

    static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", Settings.port("http.server.url")), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "loopback-gateway");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", GatewayServer::serve);
        server.start();
    }

    public static void setBusinessHandler(BusinessHandler handler) {
        businessHandler = handler;
    }

    /** Crash reports received: the report text, a blank line, then the attached file's text. */
    public static synchronized List<String> crashReports() {
        return new ArrayList<>(crashReports);
    }

    public static synchronized Set<String> algorithmsSeen() {
        return new LinkedHashSet<>(algorithmsSeen);
    }

    private static void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            byte[] body = readAll(exchange.getRequestBody());
            String path = exchange.getRequestURI().getPath();
            String type = exchange.getRequestHeaders().getFirst("Content-type");
            JsonObject envelope = "/".equals(path) ? envelope(body) : null;
            if ("/".equals(path) && type != null && type.startsWith("multipart/form-data")) {
                reply = multipart(type.substring(type.indexOf("boundary=") + 9), body);
            } else if (envelope != null) {
                reply = enveloped(envelope);
            } else if (businessHandler != null) {
                reply = businessHandler.handle(path, exchange.getRequestHeaders(), body);
            } else {
                reply = text(404, "no gateway business handler");
            }
        } catch (Exception e) {
            reply = text(500, e.toString());
        }
        for (Map.Entry<String, String> h : reply.headers.entrySet()) {
            exchange.getResponseHeaders().set(h.getKey(), h.getValue());
        }
        // the core client asks for "connection: close"; saying so keeps the JDK client from reusing the socket
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static Reply enveloped(JsonObject envelope) throws Exception {
        Opened request = open(envelope);
        if (request == null) {
            return text(400, "cannot open the envelope");
        }
        JsonElement json = parse(request.message);
        if (json != null && json.isJsonObject() && json.getAsJsonObject().has("fileName")) {
            String name = json.getAsJsonObject().get("fileName").getAsString();
            byte[] data;
            synchronized (GatewayServer.class) {
                data = files.get(name);
            }
            if (data == null) {
                return request.reply("999999:no such file: " + name);
            }
            return new Reply(200, "application/octet-stream", data)
                    .header("Content-Disposition", "attachment; filename=\"" + name + "\"");
        }
        return request.reply(request.message);
    }

    private static Reply multipart(String boundary, byte[] body) throws Exception {
        List<Map<String, Object>> received = new ArrayList<>();
        StringBuilder fileText = new StringBuilder();
        Opened form = null;
        String formText = null;
        byte[] delimiter = boundary.getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length + 2;
            int next = indexOf(body, delimiter, start);
            if (next < 0 || body[at + delimiter.length] == '-') {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headersEnd + 4, next - 2);
            String fileName = attribute(headers, "filename");
            if (fileName != null) {
                synchronized (GatewayServer.class) {
                    files.put(fileName, content);
                }
                Map<String, Object> file = new LinkedHashMap<>();
                file.put("name", fileName);
                file.put("size", content.length);
                received.add(file);
                fileText.append(new String(content, StandardCharsets.UTF_8));
            } else {
                JsonObject envelope = envelope(content);
                form = envelope == null ? null : open(envelope);
                if (form == null) {
                    return text(400, "cannot open the form part " + attribute(headers, "name"));
                }
                formText = form.message;
            }
            at = next;
        }
        if (formText != null && formText.startsWith("999999:")) {
            synchronized (GatewayServer.class) {
                crashReports.add(formText + "\n\n" + fileText);
            }
        }
        String answer = new Gson().toJson(received);
        return form == null ? new Reply(200, "application/json;charset=UTF-8", answer.getBytes(StandardCharsets.UTF_8)) : form.reply(answer);
    }

    /** A request message opened from its envelope, with the algorithm and salt to answer in. */
    private static final class Opened {
        final String algorithm;
        final byte[] salt;
        final String message;

        Opened(String algorithm, byte[] salt, String message) {
            this.algorithm = algorithm;
            this.salt = salt;
            this.message = message;
        }

        Reply reply(String plain) throws Exception {
            JsonObject out = new JsonObject();
            out.addProperty(MESSAGE, crypt(algorithm, Cipher.ENCRYPT_MODE, salt, plain));
            return new Reply(200, "application/json;charset=UTF-8", out.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The envelope's salt and algorithm name travel AES-CBC encrypted under the default AES key. */
    private static Opened open(JsonObject envelope) {
        try {
            String salt = envelope.get(SALT).getAsString();
            String algorithm = envelope.get(ALGORITHM).getAsString();
            byte[] saltBytes = null;
            if (!salt.isEmpty()) {
                byte[] key = Hex.decode(Settings.get("iFinMobile.encrypt.aesKey"));
                saltBytes = Hex.decode(new String(aes(Cipher.DECRYPT_MODE, key, key, Hex.decode(salt)), StandardCharsets.UTF_8));
                algorithm = new String(aes(Cipher.DECRYPT_MODE, key, key, Hex.decode(algorithm)), StandardCharsets.UTF_8);
            }
            String message = crypt(algorithm, Cipher.DECRYPT_MODE, saltBytes, envelope.get(MESSAGE).getAsString());
            synchronized (GatewayServer.class) {
                algorithmsSeen.add(algorithm);
            }
            return new Opened(algorithm, saltBytes, message);
        } catch (Exception e) {
            return null;
        }
    }

    private static String crypt(String algorithm, int mode, byte[] salt, String text) throws Exception {
        boolean enc = mode == Cipher.ENCRYPT_MODE;
        byte[] in = enc ? text.getBytes(StandardCharsets.UTF_8) : null;
        byte[] out;
        switch (algorithm) {
            case "AESJCE":
            case "AESNOJCE":
                out = aes(mode, salt, salt, enc ? in : Hex.decode(text));
                break;
            case "DESEDE":
                Cipher c = Cipher.getInstance("DESede/CBC/PKCS5Padding");
                c.init(mode, new SecretKeySpec(salt, "DESede"), new IvParameterSpec(Hex.decode(Settings.get("iFinMobile.encrypt.desedeIv"))));
                out = c.doFinal(enc ? in : Hex.decode(text));
                break;
            case "BASE64":
                return enc ? Base64.getEncoder().encodeToString(in) : new String(Base64.getDecoder().decode(text), StandardCharsets.UTF_8);
            default:
                throw new IllegalArgumentException("unknown algorithm " + algorithm);
        }
        return enc ? Hex.toHexString(out) : new String(out, StandardCharsets.UTF_8);
    }

    private static byte[] aes(int mode, byte[] key, byte[] iv, byte[] data) throws Exception {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return c.doFinal(data);
    }

    /** The body as a JSON object (or the first element of an array) holding the envelope keys, else null. */
    private static JsonObject envelope(byte[] body) {
        JsonElement json = parse(new String(body, StandardCharsets.UTF_8));
        if (json != null && json.isJsonArray() && json.getAsJsonArray().size() > 0) {
            json = json.getAsJsonArray().get(0);
        }
        return json != null && json.isJsonObject() && json.getAsJsonObject().has(MESSAGE) ? json.getAsJsonObject() : null;
    }

    private static JsonElement parse(String text) {
        try {
            return new JsonParser().parse(text);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String attribute(String headers, String name) {
        int i = headers.indexOf(" " + name + "=\"");
        return i < 0 ? null : headers.substring(i + name.length() + 3, headers.indexOf('"', i + name.length() + 3));
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static Reply text(int status, String text) {
        return new Reply(status, "text/plain;charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
