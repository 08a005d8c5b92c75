/*
 * Keeps one generated device id in shared settings under SP_DEVICES_ID. The stored id is reused,
 * and when it is missing or empty, a random UUID followed by the current time in milliseconds is
 * saved and returned.
 */
package com.brirevia.ebap.mer.utils;

import android.content.Context;

import java.util.UUID;

/**
 * 功能描述：获取手机设备号（保证应用重新启动后能获取同一设备号）
 * 注意：应用重新安装，设备号会重新生成。
 */
public class DeviceIdUtil {

    public static String getOrCreateDeviceId(Context context) {
        String deviceId = getDeviceIdLocked(context);
        if (deviceId != null && !"".equals(deviceId)) {
            return deviceId;
        }
        deviceId = UUID.randomUUID().toString() + System.currentTimeMillis();
        SharedPrefs.saveSetting(context, "SP_DEVICES_ID", deviceId);
        return deviceId;
    }

    /**
     * An empty stored value counts as absent, so this gives either null or a non-empty id.
     */
    public static synchronized String getDeviceIdLocked(Context context) {
        String deviceId = SharedPrefs.getSetting(context, "SP_DEVICES_ID");
        if (deviceId == null || "".equals(deviceId)) {
            return null;
        }
        return deviceId;
    }

    public static String getSystemDeviceId(Context context) {
        synchronized (DeviceIdUtil.class) {
        }
        return null;
    }

    public static String getDeviceId(Context context) {
        return getOrCreateDeviceId(context);
    }

}
