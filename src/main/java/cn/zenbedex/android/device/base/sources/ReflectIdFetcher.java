/*
 * Reads oaid, imei and serial by reflectively calling Context-taking methods on an instance of a
 * class loaded by name. It also builds an extra info string from values returned by runCommand.
 * The constructor loads the class and the instance once; if that fails, the instance stays null
 * and every id getter returns null. collect() only notifies the callback, so each getter does its
 * reflective call again whenever it is called.
 */
package cn.zenbedex.android.device.base.sources;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.lang.reflect.Method;

import cn.zenbedex.android.device.base.BaseInfoCollector;
import cn.zenbedex.android.device.base.BinderCallback;

/**
 * Reads ids by reflection from an optional class, and builds an extra info
 * string from several separately read values.
 */
public class ReflectIdFetcher extends BaseInfoCollector {

    /**
     * Null when Class.forName fails. It can be non-null while the instance is null, when the class
     * loads but newInstance throws.
     */
    private Class reflectClass;
    private Object reflectInstance;

    public ReflectIdFetcher(Context context, BinderCallback callback) {
        super(context, callback);
        loadReflectClass();
    }

    @SuppressLint("PrivateApi")
    private void loadReflectClass() {
        try {
            // Every failure here is swallowed, such as a missing class or no accessible no-arg
            // constructor, and leaves the fields as they were.
            reflectClass = Class.forName(decryptString("", 97));
            reflectInstance = reflectClass.newInstance();
        } catch (Exception e) {
            // ignored
        }
    }

    @Override
    public String getOaid() {
        String oaid = null;
        if (reflectInstance != null) {
            try {
                // Looked up again on each call. getDeclaredMethod finds only methods declared on
                // this class itself. A missing method, a failed invoke or a non-String return all
                // end in the catch, and the result is null.
                Method method = reflectClass.getDeclaredMethod(decryptString("", 33), new Class[]{Context.class});
                oaid = (String) method.invoke(reflectInstance, context);
            } catch (Exception e) {
                // ignored;
            }
        }
        return oaid;
    }

    @Override
    public String getImei() {
        String imei = null;
        if (reflectInstance != null) {
            try {
                Method method = reflectClass.getDeclaredMethod(decryptString("", 19), new Class[]{Context.class});
                imei = (String) method.invoke(reflectInstance, context);
            } catch (Exception e) {
                // ignored;
            }
        }
        return imei;
    }

    @Override
    public String getSerial() {
        String serial = null;
        if (reflectInstance != null) {
            try {
                Method method = reflectClass.getDeclaredMethod(decryptString("", 59), new Class[]{Context.class});
                serial = (String) method.invoke(reflectInstance, context);
            } catch (Exception e) {
                // ignored;
            }
        }
        return serial;
    }

    @Nullable
    @Override
    public String getExtraInfo() {
        return readIdParts();
    }

    @Override
    public boolean isAvailable() {
        // Returns true even when only the class loaded, although the getters then return null
        // because they check the instance.
        return reflectClass != null || reflectInstance != null;
    }

    @Override
    public void collect() {
        callback.onSourceReady(this);
    }

    /**
     * Returns null only when all three first values are null or empty. Otherwise a fourth value is
     * read, and the four are joined in the order key3, key0, key1, key2 with separator strings
     * between them. A null value appears as the text "null".
     */
    private String readIdParts() {
        String key1 = runCommand(decryptString("", 41));
        String key2 = runCommand(decryptString("", 50));
        String key3 = runCommand(decryptString("", 125));
        if (TextUtils.isEmpty(key3) && TextUtils.isEmpty(key2) && TextUtils.isEmpty(key1)) {
            return null;
        }
        String key0 = runCommand(decryptString("", 44));
        StringBuilder builder = new StringBuilder();
        builder.append(key3).append(decryptString("", 53)).append(key0);
        builder.append(decryptString("", 52)).append(key1).append(decryptString("", 124)).append(key2);
        return builder.toString();
    }

    /**
     * Uses the same pair-to-byte and chaining scheme as ProviderIdFetcher.decryptString, but XORs
     * byte 0 with 0x25 and uses the key i ^ 1.
     */
    public static String decryptString(String decryptString, int i) {
        try {
            int i2;
            int len = decryptString.length() / 2;
            byte[] data = new byte[len];
            char[] packet = decryptString.toCharArray();
            for (i2 = 0; i2 < len; i2++) {
                data[i2] = (byte) ("".indexOf(packet[i2 * 2]) << 4);
                data[i2] = (byte) (("".indexOf(packet[(i2 * 2) + 1])) | data[i2]);
            }
            byte key = (byte) (i ^ 1);
            i2 = data.length;
            int i3 = 1;
            data[0] = (byte) (data[0] ^ 0x25);
            byte sPic = data[0];

            for (; i3 < i2; ) {
                byte current = data[i3];
                int ret = i3;
                data[i3] = (byte) (sPic ^ data[i3] ^ key);
                ret++;
                i3 = ret;
                sPic = current;
            }
            return new String(data, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
