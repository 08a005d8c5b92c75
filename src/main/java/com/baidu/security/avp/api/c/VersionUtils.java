package com.baidu.security.avp.api.c;

import android.content.Context;

/**
 * 宿主应用的 versionCode。
 */
public class VersionUtils {
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            // 0 stands for an unknown version, for example when the package lookup fails.
            return 0;
        }
    }
}
