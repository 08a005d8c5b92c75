package com.brirevia.ebap.mer.utils;

import com.taltafen.ifsp.signature.aes.AesCrypto;
import com.taltafen.ifsp.signature.aes.IfspSdkAESException;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * AES/ECB/PKCS7 + Base64（与网关报文相同的算法）和 MD5。
 */
public class CryptoUtil {

    public static String encryptAes(String value, String key) throws IfspSdkAESException {
        String result = value == null || value.isEmpty() ? null : AesCrypto.encrypt(value, key, "UTF-8");
        return result == null ? "" : result;
    }

    /**
     * "" for an empty value or one that does not open with the key
     */
    public static String decryptAes(String value, String key) throws IfspSdkAESException {
        String result = value == null || value.isEmpty() ? null : AesCrypto.decrypt(value, key, "UTF-8");
        return result == null ? "" : result;
    }

    /**
     * 小写十六进制的 MD5
     */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
