package com.lorvebex.sea;

import android.content.Context;
import android.content.SharedPreferences;

import com.torvatec.ifm.core.util.PropertiesUtil;

import org.bouncycastle.util.encoders.Hex;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密存储的 SharedPreferences：键和值都以 encode 后的形式存放（AES，密钥取自配置文件 wxgz.prefs.key）。
 */
public class PrefsStore {
    public static int flag;
    public static int mode;
    public final SharedPreferences prefs;

    public PrefsStore(Context context, String name, int mode) {
        this.prefs = context.getSharedPreferences(name, mode);
    }

    public static SharedPreferences getPreferences(PrefsStore store) {
        return store.prefs;
    }

    public static SharedPreferences getPrefs(PrefsStore store) {
        return getPreferences(store);
    }

    public String encode(String text) {
        if (text == null) return null;
        try {
            return new String(Hex.encode(cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes("UTF-8"))));
        } catch (Exception e) {
            return null;
        }
    }

    public String decode(String text) {
        if (text == null) return null;
        try {
            return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Hex.decode(text)), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    public String getString(String key, String defValue) {
        // Keys are encrypted too. The cipher mode and key are fixed, so encode is deterministic
        // and the same key always maps to the same stored name.
        String value = prefs.getString(encode(key), null);
        // A stored value that fails to decrypt yields null, not defValue.
        return value == null ? defValue : decode(value);
    }

    public int getInt(String key, int defValue) {
        String value = getString(key, null);
        try {
            // Non-numeric or undecryptable values fall back to defValue.
            return value == null ? defValue : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    private static Cipher cipher(int opMode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The key is read from configuration on every call and must hex-decode to 16, 24 or 32
        // bytes for AES.
        cipher.init(opMode, new SecretKeySpec(Hex.decode(PropertiesUtil.getSysProValue("wxgz.prefs.key")), "AES"));
        return cipher;
    }
}
