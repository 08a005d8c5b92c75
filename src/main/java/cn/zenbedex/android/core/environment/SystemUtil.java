package cn.zenbedex.android.core.environment;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 应用与系统信息。
 */
public class SystemUtil {

    /**
     * @return 已安装包的信息，未安装时为null
     */
    public static PackageInfo findPackageInfo(PackageManager packageManager, String packageName) {
        // Flags 0 requests basic info only. Any exception, not just NameNotFoundException, becomes
        // null.
        try {
            return packageManager.getPackageInfo(packageName, 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isDebuggable(Context context) {
        // The flag reflects the manifest's debuggable setting for the installed build.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * @return 命令的输出，失败时为null
     */
    public static String execCommand(String command) {
        return DeviceInfoCollector.runCommand(command);
    }
}
