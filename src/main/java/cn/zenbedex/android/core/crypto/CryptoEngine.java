package cn.zenbedex.android.core.crypto;

/**
 * A single-element enum, so there is exactly one instance per class loader.
 */
public enum CryptoEngine {
    INSTANCE
}
