package cn.zenbedex.android.core.crypto;

import android.util.Base64;

import cn.zenbedex.android.core.codec.Base64Encoder;

/**
 * 密文与文本之间的可逆转换（Base64）。
 */
public class ProviderUtil {

    public static String encodeBytes(byte[] data) {
        return Base64Encoder.getInstance().encode(data);
    }

    /**
     * Inverse of encodeBytes; malformed Base64 makes Base64.decode throw IllegalArgumentException.
     */
    public static byte[] decodeBytes(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }
}
