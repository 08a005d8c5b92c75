/*
 * Base for device-identifier sources. It holds the Android context and the ready callback for
 * subclasses, and collects diagnostic lines that getLog joins into one newline-terminated string.
 * It also offers a helper that runs a shell command and returns its first output line. Subclasses
 * supply the identifier getters, isAvailable and collect; getExtraInfo returns null unless
 * overridden.
 */
package cn.zenbedex.android.device.base;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseInfoCollector implements InfoSource {
    private List lines = new ArrayList();
    protected Context context;
    protected BinderCallback callback;

    public BaseInfoCollector(Context context, BinderCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * The decoded prefix is placed before cmd. Only the first line of standard output is read,
     * giving null if nothing was printed and an empty string if starting or reading fails.
     */
    protected String runCommand(String cmd) {
        try {
            Process exec = Runtime.getRuntime().exec(decodeString("", 97) + cmd);
            BufferedReader br = new BufferedReader(new InputStreamReader(exec.getInputStream()), 1024);
            String line = br.readLine();
            br.close();
            return line;
        } catch (IOException ex) {
            return "";
        }
    }

    @Nullable
    @Override
    public String getLog() {
        StringBuilder sb = new StringBuilder();
        for (Object style : lines) {
            String line = (String) style;
            sb.append(line);
            sb.append('\n');
        }
        String result = sb.toString();
        // No lines gives null instead of an empty string. A single appended empty line still
        // yields "\n", which is not empty.
        if (TextUtils.isEmpty(result)) return null;
        return result;
    }

    public void appendLine(String line) {
        lines.add(line);
    }

    public void appendError(Exception e) {
        lines.add(decodeString("", 98) + e);
    }

    @Nullable
    @Override
    public String getExtraInfo() {
        return null;
    }

    private static final String LOG_TAG;
    static {
        LOG_TAG = decodeString("", 8);
    }
    /**
     * 字符串解密
     *
     * @param source 原始字符串
     * @param key    密钥种子
     * @return 解密后的字符串
     */
    public static String decodeString(String source, int key) {
        try {
            String hexPassword = "";

            int len = source.length() / 2;
            byte b[] = new byte[len];
            char[] content = source.toCharArray();
            for (int n = 0; n < len; n++) {
                int index = 2 * n;
                int h = hexPassword.indexOf(content[index]) << 4;
                int l = hexPassword.indexOf(content[index + 1]);
                int m = h | l;
                b[n] = (byte) (m);
            }
            // Only the low byte of the key mask is used; for key 97 it is 0x67 ^ 0x61 = 0x06.
            byte xor = (byte) (0x67 ^ key);
            int len2 = b.length;
            int p = 0x50 ^ (int) (b[0]);
            b[0] = (byte) p;
            byte prevEnc = b[0];
            for (int i = 1; i < len2; i++) {
                int currByte = 0xff & b[i];
                // Each byte is XORed with the previous byte's undecoded value and the mask, so
                // decoding must run left to right.
                byte encByte = (byte) (prevEnc ^ currByte ^ xor);
                b[i] = encByte;
                prevEnc = (byte) currByte;
            }
            return new String(b, hexPassword);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

}
