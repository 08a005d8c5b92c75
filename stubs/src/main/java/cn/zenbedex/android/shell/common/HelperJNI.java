package cn.zenbedex.android.shell.common;

import android.content.Context;
import android.os.Build;

import cn.zenbedex.android.core.CollectorContext;
import cn.zenbedex.android.core.codec.Base64Encoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.MessageDigest;

/**
 * Stand-in for the device-fingerprint SDK's native helper library (its JNI methods), written in Java from
 * what its callers need: the context it works with, the device id and per-part keys it hands over through
 * CollectorContext, Base64 and MD5, the baseband version, and small id files named by two numbers.
 * It never throws.
 */
public class HelperJNI {
    private static volatile Context context;

    public static void setContext(Context ctx) {
        context = ctx;
    }

    /**
     * op 2: confirms the random id as the device id; op 3: sets the key of part arg (1..4); others: nothing.
     */
    public static void exprot(int op, int arg) {
        if (op == 2) {
            CollectorContext.deviceId = CollectorContext.randomId;
        } else if (op == 3) {
            Context ctx = context;
            String owner = ctx == null ? "" : ctx.getPackageName();
            CollectorContext.aesKey = simplemd5((owner + ":" + arg).getBytes()).substring(0, 16);
        }
    }

    public static String err0r(String code, String msg) {
        return code + ":" + msg;
    }

    public static String base64encode(byte[] data) {
        return Base64Encoder.getInstance().encode(data);
    }

    /**
     * @return MD5 of data as 32 lower-case hex characters
     */
    public static String simplemd5(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data == null ? new byte[0] : data);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getBaseBand() {
        String radio = Build.getRadioVersion();
        return radio == null ? "" : radio;
    }

    /**
     * @return null: no shell (packer) found
     */
    public static String shooted() {
        return null;
    }

    /**
     * @return the value stored by tdwrite(dir, a, b, value), or null
     */
    public static String tdread(String dir, int a, int b) {
        File file = idFile(dir, a, b);
        if (file == null || !file.isFile()) {
            return null;
        }
        try {
            FileInputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[(int) file.length()];
                int read = in.read(buffer);
                return read <= 0 ? "" : new String(buffer, 0, read, "UTF-8");
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    public static void tdwrite(String dir, int a, int b, String value) {
        File file = idFile(dir, a, b);
        if (file == null || value == null) {
            return;
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(value.getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * @return absolute paths of at most max entries of dir, or null when it can't be listed
     */
    public static String[] td_listfiles(String dir, int max) {
        File[] files = dir == null ? null : new File(dir).listFiles();
        if (files == null) {
            return null;
        }
        String[] paths = new String[Math.min(max, files.length)];
        for (int i = 0; i < paths.length; i++) {
            paths[i] = files[i].getAbsolutePath();
        }
        return paths;
    }

    private static File idFile(String dir, int a, int b) {
        return dir == null || dir.length() == 0 ? null : new File(dir, ".td" + a + "_" + b);
    }
}
