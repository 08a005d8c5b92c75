package cn.zenbedex.android.core.environment;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * 权限与系统版本判断。
 */
public class PermissionUtil {

    public static boolean hasPermission(Context context, String permission) {
        // Also returns true when the IPC caller holds the permission, not only this app.
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasAnyPermission(Context context, String permission1, String permission2) {
        return hasPermission(context, permission1) || hasPermission(context, permission2);
    }

    public static boolean isSdkAtLeast(int version) {
        return Build.VERSION.SDK_INT >= version;
    }

    public static boolean isSdkBelow(int version) {
        // The exact complement of isSdkAtLeast for the same version.
        return Build.VERSION.SDK_INT < version;
    }
}
