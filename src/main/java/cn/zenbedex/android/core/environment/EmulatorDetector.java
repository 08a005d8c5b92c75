package cn.zenbedex.android.core.environment;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

public class EmulatorDetector {

    private static final String runningTaskKeyword = decode("", 97);
    private static final String emulatorModel = decode("", 48);
    private static final String emulatorBrand = decode("", 28);
    private static final String emulatorKeyword1 = decode("", 102);
    private static final String emulatorKeyword2 = decode("", 0);

    public static boolean isEmulator(Context context, String drmId) {
        if (context == null) {
            return false;
        }
        if (!TextUtils.isEmpty(drmId) && (drmId.contains(emulatorKeyword1) || drmId.contains(emulatorKeyword2))) {
            return true;
        }
        String brand = Build.BRAND;
        if (brand != null && brand.length() > 30) {
            brand = brand.substring(0, 30);
        }
        if (emulatorBrand.equals(brand)) {
            return true;
        }
        String MODEL = Build.MODEL;
        if (emulatorModel.equals(MODEL)) {
            return true;
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService("");
        String runningAppStr = "";
        if (PermissionUtil.hasPermission(context, "")) {
            StringBuilder appNameStr = new StringBuilder();
            for (ActivityManager.RunningTaskInfo runningTaskInfo : activityManager.getRunningTasks(Integer.MAX_VALUE)) {
                String packageName = runningTaskInfo.baseActivity.getPackageName();
                if (appNameStr.length() > 0) {
                    appNameStr.append(decode("", 68));
                }
                appNameStr.append(packageName);
            }
            runningAppStr = appNameStr.toString();
        }
        return !TextUtils.isEmpty(runningAppStr) && runningAppStr.contains(runningTaskKeyword);
    }

    // Decodes a hex-encoded string whose bytes are XOR-chained with the previous byte and a seed-derived key.
    public static String decode(String msg, int seed) {
        try {
            byte[] bytes = new byte[msg.length() / 2];
            char[] chs = msg.toCharArray();
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) ("".indexOf(chs[i * 2]) << 4 | "".indexOf(chs[(i * 2) + 1]));
            }
            byte key = (byte) (117 ^ seed);
            byte[] msgBytes = bytes;
            int msgLen = msgBytes.length;
            msgBytes[0] = (byte) (msgBytes[0] ^ 3);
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
