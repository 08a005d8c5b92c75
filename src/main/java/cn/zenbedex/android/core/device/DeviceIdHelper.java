/*
 * Holds a process-wide device ID that is read lazily from PreferenceStore, cached in memory and
 * persisted on a background thread when set. getId and setId share cachedId. setId fills the cache
 * before the write starts, so later getId calls see the new value at once.
 */
package cn.zenbedex.android.core.device;

import android.content.Context;
import android.text.TextUtils;

import cn.zenbedex.android.core.environment.PreferenceStore;

public class DeviceIdHelper {
    private static final String PREF_NAME = decodeString("", 121);
    private static final String ID_KEY = decodeString("", 108);

    private static final DeviceIdHelper INSTANCE = new DeviceIdHelper();
    /**
     * Null means not yet loaded or nothing stored, so getId tries the preference read again on
     * every call while it stays null.
     */
    String cachedId = null;

    private DeviceIdHelper() {
    }

    public static DeviceIdHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Returns null for a null context even when an ID is already cached.
     */
    public String getId(Context context) {
        if (context == null) {
            return null;
        }
        if (cachedId == null) {
            cachedId = readStoredId(context);
        }
        return cachedId;
    }

    /**
     * Null or empty IDs are ignored and leave both the cache and storage unchanged.
     */
    public void setId(String deviceId, Context context) {
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        cachedId = deviceId;
        persistAsync(deviceId, context);
    }

    private void persistAsync(String deviceId, Context context) {
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        // The task receives this helper and the context, not deviceId itself.
        Thread lTh = new Thread(new BackgroundTask(this, context));
        lTh.setName(decodeString("", 51));
        lTh.start();
    }

    /**
     * An empty stored value, which is also the default when the key is absent, is reported as
     * null.
     */
    private static String readStoredId(Context paramContext) {
        String id = (String) PreferenceStore.getDefaultValue(paramContext, PREF_NAME, "");
        if (id.equals("")) {
            return null;
        }
        return id;
    }

    static void writeStoredId(Context paramContext, String deviceId) {
        PreferenceStore.putDefaultString(paramContext, PREF_NAME, deviceId);
    }

    // Decodes a hex-encoded, XOR-chained obfuscated string.
    public static String decodeString(String str, int keyKey) {
        String rstVal = "";
        try {
            int l = str.length() / 2;
            char carr[] = str.toCharArray();
            byte retequ[] = new byte[l];
            for (int i = 0; i < l; i++) {
                retequ[i] = (byte) (("".indexOf(carr[2 * i]) << 4) | "".indexOf(carr[(2 * i) + 1]));
            }
            // Uses the same chained XOR scheme as the crypto helper, but with 0x62 for the key
            // mask and 0x0e for the first-byte mask.
            byte key = (byte) (keyKey ^ 0x62);
            int x = retequ.length;
            retequ[0] ^= 0x0e;
            byte prev = retequ[0];
            for (int i = 1; i < x; i++) {
                byte cur = retequ[i];
                retequ[i] = (byte) (prev ^ cur ^ key);
                prev = cur;
            }
            rstVal = new String(retequ, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rstVal;
    }

}
