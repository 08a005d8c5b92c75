package com.baidu.security.util;

import android.content.Context;
import android.provider.Settings;

/**
 * 请求头 x-device-id 用的设备ID（ANDROID_ID 的 MD5）。
 */
public class DeviceInfo {
    public static String getDeviceId(Context context) {
        if (context == null) return "";
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null ANDROID_ID is hashed as an empty string instead of failing.
        return HashUtils.md5(id == null ? "" : id);
    }
}
