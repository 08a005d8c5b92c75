package com.taltafen.ifsp.signature.codec;

import java.nio.charset.Charset;

import org.bouncycastle.util.encoders.Base64;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 报文头Base64编码
 */
public class Base64Util {

    private static Logger logger = LoggerFactory.getLogger(Base64Util.class);

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * Standard Base64, on one line, of the text's UTF-8 bytes.
     */
    public static String encode(String text) {
        // Base64 output is ASCII, so reading it back as UTF-8 loses nothing. Example: "hi" gives
        // "aGk=".
        return new String(Base64.encode(text.getBytes(UTF_8)), UTF_8);
    }

    /**
     * Debug-logs text that is already encoded.
     */
    public static void logEncoded(String encoded) {
        // The message is built by concatenation, so the string is created even when debug logging
        // is off.
        logger.debug("Base64编码结果：[ " + encoded + " ]");
    }
}
