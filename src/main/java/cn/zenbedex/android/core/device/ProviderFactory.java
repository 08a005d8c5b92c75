package cn.zenbedex.android.core.device;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import cn.zenbedex.android.core.CollectorContext;
import cn.zenbedex.android.core.environment.StringUtil;
import cn.zenbedex.android.shell.common.HelperJNI;

/**
 * 各采集项的采集函数（无上下文参数的使用ProviderBridge保留的应用上下文）。
 */
final class ProviderFactory {

    /**
     * Before the first getInfo call the kept context is null.
     */
    static Object androidId() {
        return ProviderBridge.getAndroidId(ProviderBridge.keptContext());
    }

    /** 存于系统设置或本地存储中的设备标识 */
    static Object contextSettingsId(Context context) {
        return DeviceIdentifier.getDeviceId(context);
    }

    /** 各存储位置中读到的设备标识 */
    static Object preferenceStore() {
        return DeviceIdProvider.getDeviceIdCache();
    }

    /** 屏幕宽、高和密度 */
    static Object fromContext(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // For example, "1080x2340@440".
        return metrics.widthPixels + "x" + metrics.heightPixels + "@" + metrics.densityDpi;
    }

    static Object fromTelephony(Context context, TelephonyManager telephonyManager) {
        return TelephonyInfoCollector.collectPhoneInfo(context, telephonyManager);
    }

    /** 由硬件信息生成的标识 */
    static Object fallbackId() {
        // Only Build constants feed the hash, so every unit of one build gives the same value.
        // getBytes uses the platform default charset.
        return HelperJNI.simplemd5((Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE + Build.MODEL
                + Build.PRODUCT).getBytes());
    }

    /** 是否开启了USB调试 */
    static Object fromSettings(Context context) {
        // Returns 0 when the setting is missing and 1 when USB debugging is on.
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0);
    }

    /** 厂商、品牌、型号和系统版本 */
    static Object deviceInfo() {
        return Build.MANUFACTURER + "/" + Build.BRAND + "/" + Build.MODEL + "/" + Build.VERSION.RELEASE;
    }

    /**
     * This has a side effect: it sets collectedId, which getStatusText falls back to.
     */
    static Object storedId(Context context) {
        String id = DeviceIdProvider.getDeviceId(context);
        ProviderBridge.collectedId = id;
        return id;
    }

    static Object deviceIdHelper() {
        return DeviceIdHelper.getInstance().getId(ProviderBridge.keptContext());
    }

    /** 应用进程的前后台重要性 */
    static Object backgroundTask(Context context) {
        // getMyMemoryState fills the passed object for the calling process.
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info.importance;
    }

    /** 存储中无标识时新生成的随机标识 */
    static Object lastResort() {
        return CollectorContext.randomId;
    }

    /** 上报的设备标识：指定的标识，否则为服务器分配的标识 */
    static Object profileId() {
        // With a kept context this returns the existing instance, so an earlier setCustomId is
        // seen. With none, getInfo(null) creates a new instance whose context is null.
        ProviderBridge bridge = ProviderBridge.getInfo(ProviderBridge.keptContext());
        String customId = bridge.getCustomId();
        return StringUtil.isEmpty(customId) ? DeviceIdHelper.getInstance().getId(bridge.context) : customId;
    }

    static Object fromNetwork(Context context, ConnectivityManager connectivityManager, WifiManager wifiManager) {
        return DeviceInfo2.getDnsServers(context, connectivityManager, wifiManager);
    }
}
