package loopback;

import cn.zenbedex.android.core.ProfileCollector;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the device-fingerprint SDK's profile server, on loopback at http.server.fingerprint.url of
 * the settings file. It takes the posted device profile (JSON of collected items), gives each device (its
 * Android id and hardware id) one device id kept in memory, and answers with a new token for the profile,
 * under the reply field names the client reads. A body that is not a profile is refused with the server's
 * failure reply; any method but POST gets 405.
 */
public final class ProfileServer {
    static final String URL_KEY = "http.server.fingerprint.url";

    private static HttpServer server;
    /** device (Android id + hardware id) -> device id */
    private static final Map<String, String> deviceIds = new ConcurrentHashMap<String, String>();

    private ProfileServer() {
    }

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        URL url = new URL(Settings.get(URL_KEY));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", url.getPort()), 0);
        server.createContext(url.getPath(), new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    answer(exchange);
                } catch (Exception e) {
                    send(exchange, 500, String.valueOf(e));
                }
            }
        });
        server.start();
    }

    private static void answer(HttpExchange exchange) throws Exception {
        if (!"POST".equals(exchange.getRequestMethod())) {
            send(exchange, 405, "");
            return;
        }
        JSONObject reply = new JSONObject();
        JSONObject profile;
        try {
            profile = new JSONObject(new String(readAll(exchange.getRequestBody()), "UTF-8"));
        } catch (Exception e) {
            reply.put(ProfileCollector.decodeString("", 63), ProfileCollector.decodeString("", 84));
            send(exchange, 200, reply.toString());
            return;
        }
        String device = profile.optString("M2") + "/" + profile.optString("M82");
        String deviceId = deviceIds.get(device);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            deviceIds.put(device, deviceId);
        }
        String token = UUID.randomUUID().toString();
        reply.put(ProfileCollector.decodeString("", 8), ProfileCollector.decodeString("", 30));
        reply.put(ProfileCollector.decodeString("", 15), token);
        reply.put(ProfileCollector.decodeString("", 11), deviceId);
        send(exchange, 200, reply.toString());
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
