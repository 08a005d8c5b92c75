package cn.zenbedex.android.core.codec;

import android.util.Base64;

/**
 * 标准Base64编码（带填充，不换行）。
 */
public class Base64Encoder {
    /**
     * Created eagerly, so getInstance never returns null and needs no locking.
     */
    private static final Base64Encoder instance = new Base64Encoder();

    public static Base64Encoder getInstance() {
        return instance;
    }

    /**
     * Null gives an empty string instead of throwing; NO_WRAP keeps the output on one line.
     */
    public String encode(byte[] data) {
        return data == null ? "" : Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
