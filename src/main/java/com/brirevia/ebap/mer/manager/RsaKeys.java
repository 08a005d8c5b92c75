package com.brirevia.ebap.mer.manager;

public class RsaKeys {

    /**
     * Callers get this literal text back, so they must not treat it as key material.
     */
    public static String getPrivateKey() {
        return "YOUR_RSA_PRIVATE_KEY";
    }

    public static String getPublicKey() {
        return "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCYDeYaw3+Zwxfg4COMRXJv3XU3bjB288mzrBAeMjdRlzuG00qb7uAv8XjP3YNItGMqKO24fDsl9C+FSqjTi3UNBg3EWpw9CQE5vsBUePLJIfRVqfQ5pQGBp3JLnghRDDv1wBVWWa8Wzsg6NAv+wMW406mISr8jYv1fk0GlU7BnpwIDAQAB";
    }
}
