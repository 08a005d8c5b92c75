/*
 * Runtime permission helpers that act only on API 23 and later, where these calls exist. Below
 * that level, requesting does nothing.
 */
package com.brirevia.ebap.mer.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：Android6.0权限申请工具类
 */
public class PermissionUtil {
    public static void requestPermissions(Activity activity, String[] permissions, int reqCode) {
        // SDK在23以前只要在Manifest里注册即可；23及以后需要动态申请
        if (Build.VERSION.SDK_INT >= 23) {
            // Results arrive in the activity's onRequestPermissionsResult along with reqCode.
            activity.requestPermissions(permissions, reqCode);
        }
    }

    /**
     * Returns null both below API 23 and when every permission is granted, and never returns an
     * empty array. Otherwise it returns the denied names in input order.
     */
    public static String[] getDeniedPermissions(Context context, String[] permissions) {
        if (Build.VERSION.SDK_INT >= 23) {
            List<String> deniedList = new ArrayList<String>();
            for (String permission : permissions) {
                if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    deniedList.add(permission);
                }
            }
            if (deniedList.size() > 0) {
                return deniedList.toArray(new String[deniedList.size()]);
            }
        }
        return null;
    }
}
