package cn.zenbedex.android.shell.utils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.HttpURLConnection;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Stand-in for the native half of the device-fingerprint SDK's box utilities, written in Java from its
 * callers: connection preparation before a profile upload, the length limit of the black box, and the
 * check whether the app runs inside another app's container (a "box").
 */
public class BoxUtil {
    /** Flag of box3: code of more than one app's data directory is mapped into this process. */
    public static final int FLAG_FOREIGN_APP_CODE = 0x10;

    private static final Pattern APP_DATA_DIR = Pattern.compile("/data/(?:data|user/\\d+)/([^/]+)/");

    /**
     * Prepares the connection for the given body: the body length is known, so it is sent in one piece.
     */
    public static void getdata(HttpURLConnection connection, byte[] body) {
        if (body != null) {
            connection.setFixedLengthStreamingMode(body.length);
        }
    }

    /**
     * @return json as text, cut to limit characters
     */
    public static String limitBox(JSONObject json, int limit) {
        String text = json == null ? "" : json.toString();
        return text.length() > limit ? text.substring(0, limit) : text;
    }

    /**
     * @return the flags found, of those selected by mask; 0 when nothing is found
     */
    public static int box3(int mask) {
        int flags = 0;
        Set<String> owners = new HashSet<String>();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/self/maps"));
            String line;
            while ((line = reader.readLine()) != null) {
                Matcher matcher = APP_DATA_DIR.matcher(line);
                if (matcher.find()) {
                    owners.add(matcher.group(1));
                }
            }
        } catch (Exception ignore) {
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception ignore) {
            }
        }
        if (owners.size() > 1) {
            flags |= FLAG_FOREIGN_APP_CODE;
        }
        return flags & mask;
    }
}
