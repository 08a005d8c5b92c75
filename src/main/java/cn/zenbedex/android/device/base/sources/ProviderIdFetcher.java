/*
 * Fetches oaid, serial and imei values from a content provider at a fixed URI and tells a callback
 * when the source is ready. collect() first asks the provider whether it is enabled, stores the
 * answer in the enabled flag and then notifies the callback. Each getter makes its provider call
 * only when that flag is set, so a getter called before collect() returns null. Every provider
 * call acquires a client, calls, and releases it. A reply counts only when a status int in the
 * bundle equals 0.
 */
package cn.zenbedex.android.device.base.sources;

import android.content.ContentProviderClient;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.zenbedex.android.device.base.BaseInfoCollector;
import cn.zenbedex.android.device.base.BinderCallback;

/**
 * Reads ids from a content provider.
 */
public class ProviderIdFetcher extends BaseInfoCollector {


    /**
     * Parsed once when the class loads and shared by every provider call in this class.
     */
    private static final Uri PROVIDER_URI = Uri.parse(decryptString("", 74));

    /**
     * Set only by collect(); it stays false until then, so all three getters return null.
     */
    private boolean enabled;

    public ProviderIdFetcher(Context context, BinderCallback callback) {
        super(context, callback);
    }

    /**
     * Returns the string under key from the provider's reply to method. It returns null when the
     * client cannot be acquired, the reply is null, its status is not 0 or the call throws.
     * Exceptions go to appendError and are not rethrown.
     */
    private String queryProvider(String method, String key, String arg) {
        try {
            Bundle result = null;
            // From API 17 an unstable client is used, so if the provider's process dies the call
            // fails with an exception that the catch below handles. Older versions use
            // ContentResolver.call directly.
            if (Build.VERSION.SDK_INT >= 17) {
                ContentProviderClient client = context.getContentResolver().acquireUnstableContentProviderClient(PROVIDER_URI);
                if (client != null) {
                    result = client.call(method, arg, null);
                    // ContentProviderClient.close() exists from API 24; release() is used below
                    // that.
                    if (Build.VERSION.SDK_INT >= 24) {
                        client.close();
                    } else {
                        client.release();
                    }
                }
            } else {
                result = context.getContentResolver().call(PROVIDER_URI, method, arg, null);
            }

            // A reply without the status int reads as -1 and is rejected like a failure.
            if (result != null && result.getInt(decryptString("", 31), -1) == 0) {
                return result.getString(key);
            }
        } catch (Exception e) {
            appendError(e);
        }
        return null;
    }

    /**
     * Uses the same call pattern as queryProvider, with no argument and a boolean result. A
     * status-0 reply that lacks the key counts as enabled, because getBoolean defaults to true.
     * Any failure leaves the result false.
     */
    private boolean isProviderEnabled() {
        boolean enable = false;
        final String method = decryptString("", 88);
        final String key = decryptString("", 19);
        try {
            Bundle result = null;

            if (Build.VERSION.SDK_INT >= 17) {
                ContentProviderClient client = context.getContentResolver().acquireUnstableContentProviderClient(PROVIDER_URI);
                if (client != null) {
                    result = client.call(method, null, null);
                    if (Build.VERSION.SDK_INT >= 24) {
                        client.close();
                    } else {
                        client.release();
                    }
                }
            } else {
                result = context.getContentResolver().call(PROVIDER_URI, method, null, null);
            }

            if (result != null && result.getInt(decryptString("", 0), -1) == 0) {
                enable = result.getBoolean(key, true);
            }
        } catch (Exception e) {
            appendError(e);
        }
        return enable;
    }

    /**
     * Uses ApplicationInfo.packageName, and falls back to Context.getPackageName() when the info
     * is null or its name is empty.
     */
    private String getPackageNameSafe() {
        ApplicationInfo info = context.getApplicationInfo();
        if (info != null && !TextUtils.isEmpty(info.packageName)) {
            return info.packageName;
        }
        return context.getPackageName();
    }

    @Nullable
    @Override
    public String getOaid() {
        String oaid = null;
        if (enabled) {
            // Sends no argument; the serial and imei calls send this app's package name instead.
            oaid = queryProvider(decryptString("", 105), decryptString("", 90), null);
        }
        return oaid;
    }

    @Nullable
    @Override
    public String getSerial() {
        String serial = null;
        if (enabled) {
            serial = queryProvider(decryptString("", 102), decryptString("", 16), getPackageNameSafe());
        }
        return serial;
    }

    @Nullable
    @Override
    public String getImei() {
        String imei = null;
        if (enabled) {
            imei = queryProvider(decryptString("", 105), decryptString("", 39), getPackageNameSafe());
        }
        return imei;
    }

    @Override
    public boolean isAvailable() {
        // Makes a fresh provider call on every call instead of returning the cached enabled flag.
        return isProviderEnabled();
    }

    @Override
    public void collect() {
        // The callback is notified even when the provider reports disabled, so the receiver sees
        // null from every getter in that case.
        enabled = isAvailable();
        callback.onSourceReady(this);
    }


    /**
     * Turns an encoded string and an int into text. Each pair of characters becomes one byte: the
     * high nibble comes from the first character's position in a lookup string and the low nibble
     * from the second's. A trailing odd character is dropped. Byte 0 is XORed with a constant, and
     * each later byte is XORed with the previous byte and a key taken from i. Any exception is
     * printed and gives an empty string.
     */
    public static String decryptString(String decryptString, int i) {
        try {
            int len = decryptString.length() / 2;
            byte[] data = new byte[len];
            char[] packet = decryptString.toCharArray();
            for (int i2 = 0; i2 < len; i2++) {
                data[i2] = (byte) ("".indexOf(packet[i2 * 2]) << 4);
                data[i2] = (byte) (("".indexOf(packet[(i2 * 2) + 1])) | data[i2]);
            }
            // The cast keeps only the low 8 bits of i ^ 0x67.
            byte key = (byte) (i ^ 0x67);
            int limit = data.length;
            int i3 = 1;
            data[0] = (byte) (data[0] ^ 0xc);
            byte sPic = data[0];

            // sPic starts as byte 0 after its XOR. After that it holds each byte's value from
            // before its own step, so later bytes chain on the encoded input.
            for (; i3 < limit; ) {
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
