package loopback;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.Properties;

/**
 * The stand-ins' view of the app's settings file (src/main/assets/sys.properties, the file
 * CoreUtil.initApp loads): ports and shared test keys.
 */
public final class Settings {
    public static final String FILE = "src/main/assets/sys.properties";
    private static Properties properties;

    private Settings() {
    }

    public static synchronized String get(String key) {
        if (properties == null) {
            Properties p = new Properties();
            try (InputStream in = new FileInputStream(FILE)) {
                p.load(in);
            } catch (IOException e) {
                throw new IllegalStateException("cannot read " + FILE, e);
            }
            properties = p;
        }
        return properties.getProperty(key);
    }

    /** The port of a setting that holds a URL or host:port. */
    public static int port(String key) {
        String value = get(key);
        return URI.create(value.contains("://") ? value : "http://" + value).getPort();
    }
}
