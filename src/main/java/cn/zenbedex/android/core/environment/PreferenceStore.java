package cn.zenbedex.android.core.environment;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {

    private static final String prefsFileName = decode("", 111);

    private static void putTypedValue(SharedPreferences.Editor editor, String key, Object value) {
        if (value instanceof Boolean) {
            editor.putBoolean(key, ((Boolean) value).booleanValue());
        } else if (value instanceof Integer) {
            editor.putInt(key, ((Integer) value).intValue());
        } else if (value instanceof Float) {
            editor.putFloat(key, ((Float) value).floatValue());
        } else if (value instanceof Long) {
            editor.putLong(key, ((Long) value).longValue());
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        }
    }

    public static void putString(Context context, String prefsName, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        putTypedValue(editor, key, value);
        editor.commit();
    }

    public static void putDefaultString(Context context, String key, String value) {
        putString(context, prefsFileName, key, value);
    }

    public static void putDefaultLong(Context context, String key, long value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).edit();
        editor.putLong(key, value);
        editor.commit();
    }

    private static Object getTypedValue(SharedPreferences prefs, String key, Object defaultValue) {
        return defaultValue instanceof Boolean ? Boolean.valueOf(prefs.getBoolean(key, ((Boolean) defaultValue).booleanValue())) : defaultValue instanceof Integer ? Integer.valueOf(prefs.getInt(key, ((Integer) defaultValue).intValue())) : defaultValue instanceof Float ? Float.valueOf(prefs.getFloat(key, ((Float) defaultValue).floatValue())) : defaultValue instanceof Long ? Long.valueOf(prefs.getLong(key, ((Long) defaultValue).longValue())) : defaultValue instanceof String ? prefs.getString(key, (String) defaultValue) : null;
    }

    public static Object getValue(Context context, String prefsName, String key, Object defaultValue) {
        return getTypedValue(context.getSharedPreferences(prefsName, Context.MODE_PRIVATE), key, defaultValue);
    }

    public static Object getDefaultValue(Context context, String key, Object defaultValue) {
        return getValue(context, prefsFileName, key, defaultValue);
    }

    // Decodes a hex-encoded string whose bytes are XOR-chained with the previous byte and a seed-derived key.
    public static String decode(String msg, int seed) {
        try {
            byte[] bytes = new byte[msg.length() / 2];
            char[] chs = msg.toCharArray();
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) ("".indexOf(chs[i * 2]) << 4 | "".indexOf(chs[(i * 2) + 1]));
            }
            byte key = (byte) (80 ^ seed);
            byte[] msgBytes = bytes;
            int msgLen = msgBytes.length;
            msgBytes[0] = (byte) (msgBytes[0] ^ 61);
            byte prevMsgByte = msgBytes[0];
            for (int i2 = 1; i2 < msgLen; i2++) {
                byte nextPrevMsgByte = msgBytes[i2];
                msgBytes[i2] = (byte) (prevMsgByte ^ msgBytes[i2] ^ key);
                prevMsgByte = nextPrevMsgByte;
            }
            return new String(msgBytes, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
