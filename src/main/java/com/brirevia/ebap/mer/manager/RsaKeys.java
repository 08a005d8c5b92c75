/*
 * Reads the client's RSA key strings from system properties through PropertiesUtil; only the
 * public-key lookup supplies a fallback.
 */
package com.brirevia.ebap.mer.manager;

import com.torvatec.ifm.core.util.PropertiesUtil;

public class RsaKeys {

    /**
     * Client signing key (Base64 PKCS#8) from the settings file.
     */
    public static String getPrivateKey() {
        return PropertiesUtil.getSysProValue("http.client.rsaPrivateKey");
    }

    /**
     * The second argument is an embedded Base64 key used as the lookup default.
     */
    public static String getPublicKey() {
        return PropertiesUtil.getSysProValue("http.client.rsaPublicKey", "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCYDeYaw3+Zwxfg4COMRXJv3XU3bjB288mzrBAeMjdRlzuG00qb7uAv8XjP3YNItGMqKO24fDsl9C+FSqjTi3UNBg3EWpw9CQE5vsBUePLJIfRVqfQ5pQGBp3JLnghRDDv1wBVWWa8Wzsg6NAv+wMW406mISr8jYv1fk0GlU7BnpwIDAQAB");
    }
}
