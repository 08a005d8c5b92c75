/*
 * Provides symmetric encryption and decryption through javax.crypto Cipher, with the ciphertext
 * carried as ProviderUtil text encoding. It also has a string decoder that supplies the class's
 * algorithm, charset and transformation names. Output from encrypt is the input decrypt expects.
 */
package cn.zenbedex.android.core.crypto;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {
    private static final String algorithm = decodeString("", 69);
    private static final String charset = decodeString("", 56);

    /**
     * Returns null for null input or any failure. On success the ciphertext is text-encoded by
     * ProviderUtil and returned as bytes in the class charset.
     */
    public static byte[] encrypt(byte[] data, byte[] key) {
        if (data == null || key == null)
            return null;
        try {
            SecretKeySpec rawKeySpec = new SecretKeySpec(key,algorithm);
            Cipher cipher = Cipher.getInstance(decodeString("", 106));
            cipher.init(Cipher.ENCRYPT_MODE, rawKeySpec);
            byte[] rst = cipher.doFinal(data);
            return ProviderUtil.encodeBytes(rst).getBytes(charset);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reverses encrypt: it reads data as text in the class charset, decodes it with ProviderUtil,
     * then decrypts. Unlike encrypt, any failure here is thrown to the caller.
     */
    public static byte[] decrypt(byte[] data, byte[] key) throws Exception {
        if (data == null || key == null)
            return null;
        SecretKeySpec rawKeySpec = new SecretKeySpec(key,algorithm);
        Cipher cipher = Cipher.getInstance(decodeString("", 116));
        cipher.init(Cipher.DECRYPT_MODE, rawKeySpec);
        return cipher.doFinal(ProviderUtil.decodeBytes(new String(data, charset)));
    }

    // Decodes a hex-encoded, XOR-chained obfuscated string.
    public static String decodeString(String str, int keyKey) {
        String rstVal = "";
        try {
            int l = str.length()/2;
            char carr[] = str.toCharArray();
            byte retequ[] = new byte[l];
            for (int i = 0; i < l; i++) {
                // Each pair of characters becomes one byte, with the first character as the high
                // nibble.
                retequ[i] = (byte)(("".indexOf(carr[2*i]) << 4) |"".indexOf(carr[(2*i)+1]));
            }
            byte key = (byte) (keyKey ^ 0x2b);
            int x = retequ.length;
            retequ[0] ^= 1;
            byte prev = retequ[0];
            // Each later byte is the XOR of the previous raw byte, the current byte and the key.
            // For inputs b0, b1, b2 the outputs are b0^1, (b0^1)^b1^key and b1^b2^key.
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

    public static String emptyString(String st1, String st2) {
        return "";
    }
}
