package cn.zenbedex.android.core.environment;

import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class KnownAppScanner {

    private static final String knownApp0 = decode("", 31);
    private static final String knownApp1 = decode("", 97);
    private static final String knownApp10 = decode("", 22);
    private static final String knownApp11 = decode("", 43);
    private static final String knownApp2 = decode("", 17);
    private static final String knownApp3 = decode("", 114);
    private static final String knownApp4 = decode("", 37);
    private static final String knownApp5 = decode("", 9);
    private static final String knownApp6 = decode("", 124);
    private static final String knownApp7 = decode("", 105);
    private static final String knownApp8 = decode("", 78);
    private static final String knownApp9 = decode("", 30);
    private List appNames = null;
    private static final KnownAppScanner instance = new KnownAppScanner();

    public static KnownAppScanner getInstance() {
        return instance;
    }

    private KnownAppScanner() {
        this.appNames = new ArrayList();
        this.appNames.add(knownApp0);
        this.appNames.add(knownApp1);
        this.appNames.add(knownApp2);
        this.appNames.add(knownApp3);
        this.appNames.add(knownApp4);
        this.appNames.add(knownApp5);
        this.appNames.add(knownApp6);
        this.appNames.add(knownApp7);
        this.appNames.add(knownApp8);
        this.appNames.add(knownApp9);
        this.appNames.add(knownApp10);
        this.appNames.add(knownApp11);
    }

    public String scanInstalled(PackageManager packageManager) {
        JSONArray data = new JSONArray();
        if (this.appNames != null) {
            int size = this.appNames.size();
            for (int i = 0; i < size; i++) {
                String packageName = (String) this.appNames.get(i);
                if (SystemUtil.findPackageInfo(packageManager, packageName) != null) {
                    data.put(i);
                }
            }
        }
        return data.toString();
    }

    // Decodes a hex-encoded string whose bytes are XOR-chained with the previous byte and a seed-derived key.
    public static String decode(String msg, int seed) {
        try {
            byte[] bytes = new byte[msg.length() / 2];
            char[] chs = msg.toCharArray();
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) ("".indexOf(chs[i * 2]) << 4 | "".indexOf(chs[(i * 2) + 1]));
            }
            byte key = (byte) (40 ^ seed);
            byte[] msgBytes = bytes;
            int msgLen = msgBytes.length;
            msgBytes[0] = (byte) (msgBytes[0] ^ 80);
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
