package com.brirevia.ebap.mer.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.brirevia.ebap.mer.application.MainApplication;
import com.brirevia.ebap.mer.device.SystemInfo;
import com.brirevia.ebap.mer.errors.ErrorMessages;
import com.igexin.sdk.PushManager;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Collections;

/**
 * 设备、应用和网络错误的公共方法（静态）。
 */
public class DeviceInfo {

    private static long lastClickTime;
    private static int startedActivities;
    private static String topActivity = "";

    /**
     * 记录前台界面，MainApplication 启动时注册
     */
    public static final Application.ActivityLifecycleCallbacks ACTIVITY_TRACKER = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            topActivity = activity.getClass().getName();
        }

        @Override
        public void onActivityStarted(Activity activity) {
            startedActivities++;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            topActivity = activity.getClass().getName();
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedActivities--;
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    /**
     * 网络请求失败：按错误类型提示
     */
    public static void handleNetworkError(Throwable e) {
        String code;
        if (e instanceof SocketTimeoutException) {
            code = "999992";
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            code = "999998";
        } else if (e instanceof IOException) {
            code = "999997";
        } else {
            code = "999999";
        }
        LogUtil2.error("网络请求失败：" + e);
        String text = ErrorMessages.getMessage(code);
        if (text != null) {
            Toast.makeText(MainApplication.getInstance2(), text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void handleError(Throwable e) { handleNetworkError(e); }

    /**
     * 前台界面的类名
     */
    public static String getTopActivityClassName(Context context) {
        return topActivity;
    }

    public static String getTopActivityName(Context context) { return getTopActivityClassName(context); }

    /**
     * 本应用已无可见界面（切到后台）
     */
    public static boolean isOtherAppOnTop(Context context) {
        return startedActivities <= 0;
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getAppVersion(Context context) { return getAppVersionName(context); }

    public static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static int getVersionCode(Context context) { return getAppVersionCode(context); }

    public static int getApkVersionCode(Context context, String apkPath) {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
        return info == null ? 0 : info.versionCode;
    }

    public static String getDeviceId() {
        return DeviceIdUtil.getOrCreateDeviceId(MainApplication.getInstance2());
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getMacAddress(Context context) {
        return com.brirevia.ebap.mer.device.DeviceInfo.getWlanMacAddress();
    }

    public static String getMacAddress2(Context context) { return getMacAddress(context); }

    public static boolean isNfcSupported(Context context) {
        return NfcAdapter.getDefaultAdapter(context) != null;
    }

    public static boolean checkNfc(Context context) { return isNfcSupported(context); }

    public static String getImsi(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = tm == null ? null : tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getDeviceInfo(Context context) { return getImsi(context); }

    /**
     * 设备 IPv4 地址（无网络时为 ""）
     */
    public static String getRequestOrder() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            LogUtil2.debug("getRequestOrder " + e.getMessage());
        }
        return "";
    }

    public static boolean hasPermission(Context context, String permission) {
        return SystemInfo.hasPermission(context, permission);
    }

    public static boolean fileExists(String path) {
        return new File(path).exists();
    }

    public static boolean isFileExists(String path) { return fileExists(path); }

    public static File getDownFilesDir() {
        return MerchantUtils.getBlackBoxFile(MainApplication.getInstance2(), null);
    }

    /**
     * 数据分区可用字节数
     */
    public static long getAvailableStorage() {
        return SystemInfo.getStorage(0);
    }

    public static long getAvailableSize() { return getAvailableStorage(); }

    public static boolean isAppInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 1 秒内的重复点击
     */
    public static boolean isRapidClick() {
        long time = System.currentTimeMillis();
        boolean rapid = time - lastClickTime < 1000;
        lastClickTime = time;
        return rapid;
    }

    public static boolean isAmount(String text) {
        return text != null && text.matches("\\d+(\\.\\d{0,2})?");
    }

    public static void bindPushAlias(Activity activity, String alias) {
        PushManager.getInstance().bindAlias(activity, alias);
    }

    public static void unbindPushAlias(Context context, String alias) {
        PushManager.getInstance().unBindAlias(context, alias, false);
    }
}
