package com.lorvebex.sea;

import com.bridalix.drisk.ProcFile;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Windows Subsystem for Android 的特征：系统属性、文件、服务和挂载点。
 */
public class WsaDetector {
    /**
     * Public and mutable; it is filled once, when the class loads.
     */
    public static final Map<String, String> knownPackages = new HashMap<>();

    static {
        knownPackages.put("com.microsoft.windows.systemapp", "wsa");
        knownPackages.put("com.microsoft.windows.userapp", "wsa");
        knownPackages.put("com.amazon.venezia", "appstore");
    }

    public static boolean hasWsaProps() {
        for (String key : new String[]{"ro.boot.hardware", "ro.product.brand", "ro.product.manufacturer"}) {
            // Any result that is not a String counts as no match.
            Object value = ReflectUtil.invokeStatic("android.os.SystemProperties", "get",
                    new Class[]{String.class}, new Object[]{key});
            // The match is case-sensitive: only lower-case "windows" or capitalised "Microsoft"
            // counts.
            if (value instanceof String && (((String) value).contains("windows") || ((String) value).contains("Microsoft"))) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasWsaFiles() {
        for (String path : new String[]{"/system/etc/init/wsa.rc", "/vendor/etc/init/wsa.rc", "/system/bin/wsa_bridge"}) {
            if (new File(path).exists()) return true;
        }
        return false;
    }

    public static boolean hasWsaServices() {
        try {
            // Any error from the lookup counts as no service.
            Object binder = ServiceManagerHelper.getServiceBinder("WsaClientService");
            return binder != null;
        } catch (Throwable t) {
            return false;
        }
    }

    public static boolean hasWsaMounts() {
        String mounts = ProcFile.readFile("/proc/self/mounts");
        // Matches only all-lower or all-upper "wsa", anywhere in the mount table, including inside
        // paths.
        return mounts.contains("wsa") || mounts.contains("WSA");
    }
}
