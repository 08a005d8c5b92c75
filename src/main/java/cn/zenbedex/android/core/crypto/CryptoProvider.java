/*
 * Hands out the shared CryptoEngine singleton through one static accessor.
 */
package cn.zenbedex.android.core.crypto;

public class CryptoProvider {

    public static CryptoEngine getAesUtil() {
        return CryptoEngine.INSTANCE;
    }
}
