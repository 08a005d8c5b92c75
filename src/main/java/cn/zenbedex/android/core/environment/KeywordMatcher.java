package cn.zenbedex.android.core.environment;

import android.text.TextUtils;

public class KeywordMatcher {

    private static final String keyword = decode("", 102);

    public static boolean containsKeyword(String msg) {
        return !TextUtils.isEmpty(msg) && msg.contains(keyword);
    }

    // Decodes a hex-encoded string whose bytes are XOR-chained with the previous byte and a seed-derived key.
    public static String decode(String msg, int seed) {
        try {
            byte[] bytes = new byte[msg.length() / 2];
            char[] chs = msg.toCharArray();
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) ("".indexOf(chs[i * 2]) << 4 | "".indexOf(chs[(i * 2) + 1]));
            }
            byte key = (byte) (69 ^ seed);
            byte[] msgBytes = bytes;
            int msgLen = msgBytes.length;
            msgBytes[0] = (byte) (msgBytes[0] ^ 41);
            byte prevMsgByte = msgBytes[0];
            for (int i2 = 1; i2 < msgLen; i2++) {
                byte nextPrevMsgByte = msgBytes[i2];
                msgBytes[i2] = (byte) (prevMsgByte ^ msgBytes[i2] ^ key);
                prevMsgByte = nextPrevMsgByte;
            }
            return new String(msgBytes, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
