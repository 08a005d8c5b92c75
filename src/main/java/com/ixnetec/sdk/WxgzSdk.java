/*
 * Exposes the SDK's public entry points as static methods over shared state. Most calls either
 * forward to the WxgzHellper singleton or write static fields in helpers such as GlobalFlags,
 * HookDetector, DnfConfig and Logger2, so values set here are shared by the whole process. A few
 * methods carry their own logic: a device ID derived from hardware and settings values and cached
 * in memory and preferences, a saveRetVar and checkRetVar pair that records a return value and
 * later compares it to report tampering, and a check for an isolated process with a given name
 * suffix. The listener methods do nothing unless WxgzHellper reports the SDK as enabled.
 */
package com.ixnetec.sdk;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.lorvebex.sea.AttackReport;
import com.lorvebex.sea.CheckController;
import com.lorvebex.sea.DateFormatHolder;
import com.lorvebex.sea.DeviceIdCache;
import com.lorvebex.sea.DeviceIdUtil;
import com.lorvebex.sea.DeviceInfo2;
import com.lorvebex.sea.DnfConfig;
import com.lorvebex.sea.GlobalFlags;
import com.lorvebex.sea.HookDetector;
import com.lorvebex.sea.Logger2;
import com.lorvebex.sea.ObjectSerializer;
import com.lorvebex.sea.PrefsStore;
import com.lorvebex.sea.ReflectUtil;
import com.lorvebex.sea.ReportUtils;
import com.lorvebex.sea.SdkListenerRegistry;
import com.lorvebex.sea.TamperInfo;
import com.ixnetec.sdk.entity.AttackStep;

import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据采集安全SDK
 */
public class WxgzSdk {

   /**
     * 初始化方法
     *
     * @param application 用于在 sdk 中获取 context
     * @param appkey  appkey
     * @param appSecret  appSecret
     */
    public static void initialize(Application application, String appkey, String appSecret) {
        WxgzHellper.getInstance().init(application, appkey, appSecret);
    }

    /**
     * 初始化方法
     *
     * @param application 用于在 sdk 中获取 context
     * @param appkey  appkey
     * @param appSecret  appSecret
     * @param authCode  authCode
     */
    public static void initialize(Application application, String appkey, String appSecret,String authCode) {
        // Same setup as the three-argument form, with an authorization code also passed to the
        // helper.
        WxgzHellper.getInstance().init(application, appkey, appSecret, authCode);
    }

    /**
     * 启动
     */
    public static void start(){
         WxgzHellper.getInstance().startPrivacyModel();
    }


    /**
     * 初始化SDK风险监听
     *
     */
    public static void initSdkRiskyListener(Context context) {
        // Returns early when the SDK is disabled. Any Throwable from the registry's init is
        // printed and swallowed, so it does not reach the caller.
        if(!WxgzHellper.getInstance().ismSDKEnabled()) return;
        try {
            SdkListenerRegistry.getInstance().init(context, null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加SDK监听包名
     *
     * @param packages 包名列表
     */
    public static void addSdkListenerPackages(List<String> packages) {
        if(!WxgzHellper.getInstance().ismSDKEnabled()) return;
        SdkListenerRegistry registry = SdkListenerRegistry.getInstance();
        // A null or empty list is ignored, and each name is added only if it is not already
        // present. Adding [a, b] and then [b, a, c] leaves a, b, c.
        if (packages != null && !packages.isEmpty()) {
            for (String packageName : packages) {
                if (!registry.listenerPackages.contains(packageName)) {
                    registry.listenerPackages.add(packageName);
                }
            }
        }
    }


    /**
     * 添加SDK监听包名
     *
     * @param packages 包名
     */
    public static void addSdkListenerPackage(String packages) {
        if(!WxgzHellper.getInstance().ismSDKEnabled()) return;
        SdkListenerRegistry registry = SdkListenerRegistry.getInstance();
        // Same duplicate check as the list form, applied to a single name.
        if (!registry.listenerPackages.contains(packages)) {
            registry.listenerPackages.add(packages);
        }
    }


    /**
     * 设置是否使用本地数据
     *
     * @param use use
     */
    public static void setUseLocalData(boolean use) {
        WxgzHellper.getInstance().setUseLocalData(use);
    }

    /**
     * Sets custom device
     *
     * @param customDevice customDevice
     */
    public static void setCustomDevice(String customDevice) {
        WxgzHellper.getInstance().setCustomDevice(customDevice);
    }

    /**
     * 设置deviceID字段
     *
     * @param deviceid deviceid
     */
    public static void setDeviceID(String deviceid) {
        WxgzHellper.getInstance().setAliDeviceID(deviceid);
    }


    /**
     * 设置是否启用Acs
     *
     * @param setAcsEnable setAcsEnable
     */
    public static void setAcsEnable(boolean setAcsEnable) {
        WxgzHellper.getInstance().setAcsEnable(setAcsEnable);
    }

    /**
     * 设置Acs间隔
     *
     * @param setAcsInterval setAcsInterval
     */
    public static void setAcsInterval(int setAcsInterval) {
        WxgzHellper.getInstance().setAcsInterval(setAcsInterval);
    }



    /**
     * 设置账号
     *
     * @param account account
     */
    public static void setAccount(String account) {
        WxgzHellper.getInstance().setAccount(account);
    }

    /**
     * 获取账号
     *
     * @return String
     */
    public static String getAccount(){
        return WxgzHellper.getInstance().getAccount();
    }

    /**
     * 设置授权码
     *
     * @param authCode authCode
     */
    public static void setAuthCode(String authCode) {
        WxgzHellper.getInstance().setAuthCode1(authCode);
    }

    /**
     * 获取设备ID
     *
     * @param context context
     * @return string
     */
    public static String getDeviceID(Context context) {
        // Uses DeviceIdUtil's routine, not the MD5-based computation in getSDKDeviceID below.
        return DeviceIdUtil.getDeviceIdentifier(context);
    }


    /**
     * 获取DeviceID
     *
     * @return string
     */
    public static String getSDKDeviceID(Context context) {

        // Lookup order is the memory cache, then the private preferences file, then a fresh
        // computation, and the first non-empty value wins. The ID therefore stays the same while
        // either stored copy exists, even if the inputs change.
        if (!TextUtils.isEmpty(DeviceIdCache.deviceId)) {
            return DeviceIdCache.deviceId;
        }
        PrefsStore prefsStore = new PrefsStore(context, "wxgz_deviceid", Context.MODE_PRIVATE);
        String deviceId = prefsStore.getString("deviceid", "");
        if (!TextUtils.isEmpty(deviceId)) {
            DeviceIdCache.deviceId = deviceId;
            return deviceId;
        }
        String imei = "";
        // The IMEI is read only below API 23 or when READ_PHONE_STATE is granted (0 is
        // PERMISSION_GRANTED). Otherwise, or when the read throws, it contributes an empty string.
        boolean hasImei = Build.VERSION.SDK_INT < 23 || (context.checkSelfPermission("android.permission.READ_PHONE_STATE") == 0);
        if (hasImei) {
            try {
                imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            } catch (Exception e) {
                e.printStackTrace();
                imei = "";
            }
        }
        // 每个构建字段长度的个位数依次拼接
        String dInfo2 = "" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10 + Build.CPU_ABI.length() % 10
                + Build.DEVICE.length() % 10 + Build.DISPLAY.length() % 10 + Build.HOST.length() % 10
                + Build.ID.length() % 10 + Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10
                + Build.PRODUCT.length() % 10 + Build.TAGS.length() % 10 + Build.TYPE.length() % 10
                + Build.USER.length() % 10;
        // The input is the IMEI, then the 13 digits built from Build field lengths, then
        // ANDROID_ID. For example, a BRAND of google has length 6 and contributes 6, and a
        // 12-character MODEL contributes 2.
        String m_szLongID = imei + dInfo2 + Settings.Secure.getString(context.getContentResolver(), "android_id");

        MessageDigest m = null;
        try {
            m = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Without an MD5 digest the method returns an empty string and caches nothing.
        if (m == null) {
            return "";
        }
        m.update(m_szLongID.getBytes(), 0, m_szLongID.length());
        byte[] p_md5Data = m.digest();

        String m_szUniqueID = new String();
        // Each digest byte becomes two hex digits, and values up to 0xF get a leading zero: 0x0A
        // gives 0a. The 16 bytes therefore give 32 characters.
        for (int i = 0; i < p_md5Data.length; i++) {
            int b = (0xFF & p_md5Data[i]);
            if (b <= 0xF)
                m_szUniqueID += "0";
            m_szUniqueID += Integer.toHexString(b);
        }
        m_szUniqueID = m_szUniqueID.toUpperCase();
        // Keeps the middle 16 of the 32 uppercase hex characters, positions 8 through 23.
        String device = m_szUniqueID.substring(8, 24);
        // The result goes into the in-memory cache and the preferences file, with both the key and
        // the value written through shp.encode.
        DeviceIdCache.deviceId = device;
        PrefsStore shp = new PrefsStore(context, "wxgz_deviceid", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = PrefsStore.getPreferences(shp).edit();
        int flag = PrefsStore.flag;
        editor.putString(shp.encode("deviceid"), shp.encode(device));
        editor.apply();
        return DeviceIdCache.deviceId;

    }

    /**
     * 获取地址
     *
     * @return String
     */
    public static String getUrl(){
       // Returns the first registered address, or an empty string when none has been set.
       return GlobalFlags.strings.size()>=1 ?  GlobalFlags.strings.get(0):"";
    }

    /**
     * 设置地址
     *
     * @param url url
     */
    public static void setUrl(String url) {
        // An address is skipped if any stored entry contains it as a substring. After adding
        // abc/def, a call with abc adds nothing, while abc/xyz is still added. An empty address is
        // never added.
        boolean have = false;
        for (String urls : GlobalFlags.strings) {
            if (urls.contains(url)) {
                have = true;
            }
        }
        if (!have&&!url.isEmpty()){
            GlobalFlags.strings.add(url);
        }
    }

    /**
     * 设置隐私模式
     *
     * @param enable enable
     */
    public static void setPrivacyModel(boolean enable) {
        WxgzHellper.getInstance().setPrivacyModel(enable);
    }

    /**
     * 动态设置签名
     *
     * @param sign 签名字符串
     */
    public static void setSign(String sign) {
        // Stores the signature in a static field on HookDetector, and getSign reads the same
        // field.
        HookDetector.cachedSignature = sign;
    }

    /**
     * 获取签名
     *
     * @return 签名字符串
     */
    public static String getSign() {
        return HookDetector.cachedSignature;
    }

    /**
     * Sets ssl socket factory
     *
     * @param factory factory
     */
    public static void setSslSocketFactory(SSLSocketFactory factory) {
        WxgzHellper.getInstance().setSslSocketFactory(factory);
    }

    /**
     * Sets hostname verifier
     *
     * @param verifier verifier
     */
    public static void setHostnameVerifier(HostnameVerifier verifier) {
        WxgzHellper.getInstance().setHostnameVerifier(verifier);
    }

    /**
     * Sets debug
     *
     * @param debug debug
     */
    public static void setDebug(boolean debug) {
        Logger2.logConfig = Logger2.logConfig;
        // Toggles Logger2's process-wide debug flag.
        Logger2.debug = debug;
    }

    /**
     * 设置Dnf
     *
     * @param Dnf Dnf
     */
    public static void setDnf(String Dnf) {
        DnfConfig.dnf = Dnf;
    }

    /**
     * 设置间隔
     *
     * @param interval 时间间隔
     */
    public static void setInterval(int interval) {
        WxgzHellper.getInstance().setInterval(interval);
    }

    /**
     * 检查返回值对象是否与保存时一致，不一致时上报
     *
     *
     */
    public static void checkRetVar(Object obj, int debug) {
        // Meant to follow saveRetVar: the object's identity hash and serialized bytes are compared
        // with the values saveRetVar stored. A different object, or the same object whose
        // serialized form changed, counts as tampering. A null object is ignored.
        if (obj == null) return;
        ObjectSerializer.counter = System.identityHashCode(obj);
        ObjectSerializer.keyBytes = ObjectSerializer.serialize(obj);
        // Equal hashes and equal bytes mean no change, and nothing happens. A mismatch is reported
        // only when one of the two event paths below is enabled and the helper has a context.
        if (ObjectSerializer.limit != ObjectSerializer.counter || (ObjectSerializer.limit == ObjectSerializer.counter && !Arrays.equals(ObjectSerializer.ivBytes, ObjectSerializer.keyBytes))) {
            boolean debug2 = WxgzHellper.checkEvent("/publicLog/bluetoothCardReader");
            boolean Face = WxgzHellper.checkEvent("/publicLog/faceRecognition");
            if (debug2 || Face) {
                Context mContext = WxgzHellper.getInstance().getContext();
                if (mContext == null) return;
                // A debug value of 1 sends report type 61 naming the recorded class and method,
                // and 2 sends a step report of type 59. Any other value sends nothing but still
                // clears the saved state.
                if (debug == 1) {
                    TamperInfo infoObject = new TamperInfo();
                    infoObject.tamperedFunction = ObjectSerializer.cachedToken + "." + ObjectSerializer.cachedId;
                    ReportUtils.fillTamperInfo(mContext, infoObject, null);

                    String appKey = WxgzHellper.getInstance().getAppkey();
                    String content = null;
                    JSONObject buildData = new JSONObject();
                    try {
                        // A null appKey is written as an empty string. If a JSONException stops
                        // the build, the fields already written are still encrypted and sent.
                        if (appKey == null) {
                            buildData.put("appKey", "");
                        } else {
                            buildData.put("appKey", appKey);
                        }
                        ReportUtils.putTamperInfo(buildData, infoObject);
                        String tamperedFunction = infoObject.tamperedFunction;
                        if (tamperedFunction == null) {
                            buildData.put("tamperedFunction", "");
                        } else {
                            buildData.put("tamperedFunction", tamperedFunction);
                        }

                    } catch (JSONException e) {
                        // 忽略，按已写入的内容上报
                    }
                    String jsonStr = buildData.toString();
                    if (jsonStr != null) {
                        content = ReportUtils.encrypt3Des(jsonStr);
                    }
                    String tag = CheckController.TAG;
                    CheckController.Holder.INSTANCE.uploadReport(61, content);
                } else if (debug == 2) {

                    ThreadLocal<SimpleDateFormat> formats = DateFormatHolder.formats;
                    long processabnormal = System.currentTimeMillis();
                    AttackReport attackReport = new AttackReport();
                    attackReport.attackSteps = new ArrayList<>();
                    // The three steps record the start of the check, the class and method saved by
                    // saveRetVar, and the verdict, each stamped with the current time.
                    attackReport.attackSteps.add(new AttackStep(processabnormal, "开始检测人脸识别是否有风险;"));
                    attackReport.attackSteps.add(new AttackStep(System.currentTimeMillis(), "出现异常的类名：" + ObjectSerializer.cachedToken + "，方法：" + ObjectSerializer.cachedId));
                    attackReport.attackSteps.add(new AttackStep(System.currentTimeMillis(), "判定为人脸识别风险;"));
                    String json3;
                    String step2 = ReportUtils.buildStepReportJson(mContext, attackReport);
                    // When the step JSON is null, the report is still uploaded with null content.
                    if (step2 != null) {
                        json3 = ReportUtils.encrypt3Des(step2);
                    }else
                        json3 =null;
                    String tag = CheckController.TAG;
                    CheckController.Holder.INSTANCE.uploadReport(59, json3);

                }
                // The reset runs only after an enabled report branch. When both event paths are
                // off, or the context is null, the saved values stay for the next check.
                ObjectSerializer.cachedToken = "";
                ObjectSerializer.cachedId = "";
                ObjectSerializer.counter = 0;
                ObjectSerializer.limit = 0;
            }
        }
    }



    public static void saveRetVar(Object obj) {
        if (obj != null) {
            // The class and method names come from a fixed stack depth, so a wrapper placed
            // between the guarded method and this call changes which frame is recorded.
            ObjectSerializer.cachedToken = Thread.currentThread().getStackTrace()[3].getClassName();
            ObjectSerializer.cachedId = Thread.currentThread().getStackTrace()[3].getMethodName();
            // These static fields hold only one saved value at a time, so a second saveRetVar
            // before checkRetVar replaces the first.
            ObjectSerializer.limit = System.identityHashCode(obj);
            ObjectSerializer.ivBytes = ObjectSerializer.serialize(obj);
        }
    }



    /**
     * 判断设备是否为Root设备
     *
     * @return true表示设备为ROOT设备，false表示设备不是ROOT设备
     */
    public static boolean isRooted() {
        return DeviceInfo2.isRooted();
    }


    /**
     * 判断设备是否为模拟器
     *
     * @param context the context
     * @return true表示设备在模拟，false 表示设备不在模拟器中
     */
    public static boolean isEmulator(Context context) {
        return DeviceInfo2.isEmulator(context);
    }


    public static boolean checkIsolatedProcess(Context context) {
        // Sets the helper's isolated flag on every call, before the result is known and whatever
        // it turns out to be.
        WxgzHellper.getInstance().setIsolatedEnabled(true);
        boolean isIsolated = false;
        // 反射成功时直接使用其结果，否则按uid范围判断
        boolean resolved = false;
        try {
            // Tries the hidden Process.isIsolated through reflection. If that fails, the exception
            // is printed and the uid range below is used instead.
            Method method = android.os.Process.class.getDeclaredMethod("isIsolated");
            if (method != null) {
                method.setAccessible(true);
                isIsolated = (Boolean) method.invoke(null);
                resolved = true;
            }
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
                return false;
            }
        }
        try {
            if (!resolved) {
                // The per-user app id is the uid modulo 100000, and 99000 to 99999 is Android's
                // isolated range. For example, uid 1099005 gives 99005 and counts as isolated.
                int uid = android.os.Process.myUid() % 100000;
                isIsolated = uid >= 99000 && uid <= 99999;
            }
            if (isIsolated) {
                // An isolated process passes only if its name contains this service suffix. Any
                // exception in this part returns false.
                if (ReflectUtil.getProcessName(context).contains(":ijm_service_isolated")) {
                    return true;
                }
            }
            return false;
        } catch (Exception e3) {
            e3.printStackTrace();
            return false;
        }
    }
}
