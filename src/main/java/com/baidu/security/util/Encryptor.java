package com.baidu.security.util;

import java.io.IOException;

/**
 * 上报正文的加密；算法不在本工程中，正文原样交给 CloudInfo5KeysMgr。
 */
public class Encryptor {
    public static byte[] encrypt(byte[] data) throws IOException {
        // Returns the same array, not a copy.
        return data;
    }
}
