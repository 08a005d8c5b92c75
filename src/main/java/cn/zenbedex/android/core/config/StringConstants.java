/*
 * Holds fixed string keys, decoded once at class load from encoded literals, plus fingerprint
 * server settings read through PropertiesUtil. profilePath is derived from profileUrl, so the two
 * declarations must stay in this order. A missing setting leaves both null, while a malformed one
 * makes URI.create throw during class initialisation.
 */
package cn.zenbedex.android.core.config;

import cn.zenbedex.android.shell.settings.Constants;

import com.torvatec.ifm.core.util.PropertiesUtil;

import java.net.URI;

public class StringConstants {

    /**
     * SDK版本号
     */
    public final static String sdkVersion = Constants.VERSION;

    /**
     * envType缓存
     */
    public final static String envTypeKey = decode("", 61);

    /**
     * doubleUrl缓存
     */
    public final static String doubleUrlKey = decode("", 59);

    /**
     * proxyUrl缓存
     */
    public final static String proxyUrlKey = decode("", 82);

    /**
     * customUrl缓存
     */
    public final static String customUrlKey = decode("", 63);

    /**
     * 合作伙伴Code缓存
     */
    public final static String partnerCodeKey = decode("", 92);

    /**
     * 应用存储文件
     */
    public final static String fileKey = decode("", 49);

    /**
     * 缓存开关的请求参数名
     */
    public static String doubleUrlParameter = "cacheEnabled";

    /**
     * 指纹服务器地址（生产环境，取自设置文件）
     */
    public static String profileUrl = PropertiesUtil.getSysProValue("http.server.fingerprint.url");

    /**
     * 指纹服务器地址（测试环境，同一设置）
     */
    public static String innerProfileUrl = profileUrl;

    /**
     * 代理上报地址后的路径（指纹服务器地址的路径）
     */
    public static String profilePath = profileUrl == null ? null : URI.create(profileUrl).getPath();

    /**
     * Turns each pair of characters into one byte, using each character's index in a lookup string
     * as the high and low nibble, then undoes a chained XOR. The salt is folded with 0x61 first;
     * for salt 61 that gives 0x3D ^ 0x61 = 0x5C.
     */
    public static String decode(String key, int salt) {
        try {
            int offset = key.length();
            char[] keyChars = key.toCharArray();
            int keyNumBytes = offset / 2;
            byte[] keyBytes = new byte[keyNumBytes];
            for (int i = 0; i < keyNumBytes; i++) {
                int indexOf0 = "".indexOf(keyChars[i * 2]);
                int indexOf1 = "".indexOf(keyChars[i * 2 + 1]);
                keyBytes[i] = (byte) ((indexOf0 << 4) | indexOf1);
            }

            salt = (byte) (salt ^ 0x61);
            offset = keyBytes.length;
            keyBytes[0] ^= 0x06;
            byte last = keyBytes[0];

            for (int i = 1; i < offset; i++) {
                byte cur = keyBytes[i];
                // last keeps the byte as it was before this XOR, so each result depends on the
                // previous encoded byte, not the previous decoded one.
                keyBytes[i] ^= (last ^ salt);

                last = cur;
            }

            return new String(keyBytes, "");
        } catch (Exception e) {
            // Any failure is printed and yields an empty string, so a bad literal does not stop
            // class loading.
            e.printStackTrace();
            return "";
        }
    }
}
