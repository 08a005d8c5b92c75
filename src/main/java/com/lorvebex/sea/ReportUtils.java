/*
 * Builds report payloads. The fill methods copy device, app and runtime values into a BaseBean,
 * and the put methods write those values into a JSONObject with nulls mapped to empty strings.
 * Each build method combines the two through start(), which adds the appKey first, then adds its
 * type-specific keys and returns the JSON string, or null if anything throws. encrypt3Des encrypts
 * such a string with a hex key read from configuration. The remaining methods are standalone
 * helpers: a pid-filtered logcat tail, MD5 and RSA self-tests that return true when the crypto
 * result is wrong, and small helpers that tolerate null input and exceptions.
 */
package com.lorvebex.sea;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import com.ixnetec.sdk.WxgzHellper;
import com.ixnetec.sdk.WxgzSdk;
import com.ixnetec.sdk.entity.AttackStep;
import com.ixnetec.sdk.entity.RequestCrashBean;
import com.ixnetec.sdk.entity.UserStep;
import com.torvatec.ifm.core.encrypt.DESedeEncrypt;
import com.torvatec.ifm.core.util.PropertiesUtil;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URI;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Signature;
import java.util.List;

import org.bouncycastle.util.encoders.Hex;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报报文的组装：设备字段、攻击步骤、整体 JSON，以及 3DES 加密（密钥取自配置文件 wxgz.report.des3.key）。
 */
public class ReportUtils {

    /**
     * 填写设备字段。extra 未使用。
     */
    public static void fillDeviceReport(Context context, BaseBean bean, Object extra) {
        // A null context or bean leaves the bean untouched. Otherwise every device field is
        // overwritten, and reportTime is set last to the current epoch milliseconds as decimal
        // text.
        if (context == null || bean == null) return;
        bean.deviceId = DeviceIdUtil.getDeviceIdentifier(context);
        bean.sdkDeviceId = WxgzSdk.getSDKDeviceID(context);
        bean.account = WxgzHellper.getInstance().getAccount();
        bean.packageName = context.getPackageName();
        // A missing package or any failed lookup gives an empty appVersion instead of abandoning
        // the rest of the fill.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            bean.appVersion = info.versionName;
        } catch (Exception e) {
            bean.appVersion = "";
        }
        bean.brand = Build.BRAND;
        bean.model = Build.MODEL;
        bean.osVersion = Build.VERSION.RELEASE;
        bean.networkType = DeviceInfo2.getNetworkType(context);
        bean.ip = DeviceInfo3.getIpAddress();
        bean.cpuAbi = DeviceInfo2.getCpuAbi();
        bean.cpuUseRatio = DeviceInfo2.getCpuUsage();
        bean.memoryUseRatio = DeviceInfo2.getMemoryUsagePercent(context);
        bean.battery = DeviceInfo2.getBatteryLevel(context);
        bean.reportTime = String.valueOf(System.currentTimeMillis());
    }

    /**
     * This method and every fill method below delegate unchanged to fillDeviceReport, passing
     * extra through.
     */
    public static void fillAttackReport(Context context, BaseBean bean, Object extra) {
        fillDeviceReport(context, bean, extra);
    }

    public static void fillAttackStepData(Context context, BaseBean bean, Object extra) {
        fillDeviceReport(context, bean, extra);
    }

    public static void fillCrashReport(Context context, BaseBean bean, Object extra) {
        fillDeviceReport(context, bean, extra);
    }

    public static void fillDangerUrlInfo(Context context, BaseBean bean, Object extra) {
        fillDeviceReport(context, bean, extra);
    }

    public static void fillStepReport(Context context, BaseBean bean, Object extra) {
        fillDeviceReport(context, bean, extra);
    }

    public static void fillTamperInfo(Context context, BaseBean bean, Object extra) {
        fillDeviceReport(context, bean, extra);
    }

    public static void fillWifiSecurityInfo(Context context, BaseBean bean, Object extra) {
        fillDeviceReport(context, bean, extra);
    }

    /**
     * 把设备字段写入 JSON，空值写为 ""。
     */
    public static void putDeviceReport(JSONObject json, BaseBean bean) throws JSONException {
        // Writes fifteen keys in a fixed order; bean must be non-null, or the first field access
        // throws.
        json.put("deviceId", nn(bean.deviceId));
        json.put("sdkDeviceId", nn(bean.sdkDeviceId));
        json.put("account", nn(bean.account));
        json.put("packageName", nn(bean.packageName));
        json.put("appVersion", nn(bean.appVersion));
        json.put("brand", nn(bean.brand));
        json.put("model", nn(bean.model));
        json.put("osVersion", nn(bean.osVersion));
        json.put("networkType", nn(bean.networkType));
        json.put("ip", nn(bean.ip));
        json.put("cpuAbi", nn(bean.cpuAbi));
        json.put("cpuUseRatio", nn(bean.cpuUseRatio));
        json.put("memoryUseRatio", nn(bean.memoryUseRatio));
        json.put("battery", nn(bean.battery));
        json.put("reportTime", nn(bean.reportTime));
    }

    /**
     * This method and every put method below write only the device fields.
     */
    public static void putAttackReport(JSONObject json, BaseBean bean) throws JSONException {
        putDeviceReport(json, bean);
    }

    public static void putStepData(JSONObject json, BaseBean bean) throws JSONException {
        putDeviceReport(json, bean);
    }

    public static void putDangerUrlInfo(JSONObject json, BaseBean bean) throws JSONException {
        putDeviceReport(json, bean);
    }

    public static void putStepReport(JSONObject json, BaseBean bean) throws JSONException {
        putDeviceReport(json, bean);
    }

    public static void putTamperInfo(JSONObject json, BaseBean bean) throws JSONException {
        putDeviceReport(json, bean);
    }

    public static void putWifiSecurityInfo(JSONObject json, BaseBean bean) throws JSONException {
        putDeviceReport(json, bean);
    }

    /**
     * A null list still writes key with an empty array. Each step becomes an object with time and
     * text, where a null text is written as "".
     */
    public static void putAttackSteps(JSONObject json, String key, List<AttackStep> steps) throws JSONException {
        JSONArray array = new JSONArray();
        if (steps != null) {
            for (AttackStep step : steps) {
                JSONObject item = new JSONObject();
                item.put("time", step.time);
                item.put("text", nn(step.text));
                array.put(item);
            }
        }
        json.put(key, array);
    }

    /**
     * appKey is written first. With a non-null context the bean is then refilled from the device,
     * so any device fields the caller set beforehand are overwritten before they are copied into
     * the JSON.
     */
    private static JSONObject start(Context context, BaseBean bean) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("appKey", nn(WxgzHellper.getInstance().getAppkey()));
        fillDeviceReport(context, bean, null);
        putDeviceReport(json, bean);
        return json;
    }

    /**
     * 崩溃报文；失败时返回 null。
     */
    public static String buildCrashJson(Context context, RequestCrashBean bean) {
        try {
            // Crash-specific keys are added after the device fields; JSONObject.put replaces any
            // existing key with the same name.
            JSONObject json = start(context, bean);
            json.put("crashTime", nn(bean.crashTime));
            json.put("stackTrace", nn(bean.stackTrace));
            json.put("message", nn(bean.message));
            json.put("logcat", nn(bean.logcat));
            json.put("exceptionName", nn(bean.exceptionName));
            JSONArray steps = new JSONArray();
            // userSteps is always written, as an empty array when the bean has no steps.
            if (bean.userSteps != null) {
                for (UserStep step : bean.userSteps) {
                    steps.put(new JSONObject().put("time", step.time).put("text", nn(step.text)));
                }
            }
            json.put("userSteps", steps);
            return json.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Same payload as buildCrashJson.
     */
    public static String buildCrashReportJson(Context context, RequestCrashBean bean) {
        return buildCrashJson(context, bean);
    }

    public static String buildStepReportJson(Context context, AttackReport report) {
        try {
            JSONObject json = start(context, report);
            // The steps go under "attackStep". buildTrackReportJson below builds the same shape
            // from an AttackTrail.
            putAttackSteps(json, "attackStep", report.attackSteps);
            return json.toString();
        } catch (Exception e) {
            return null;
        }
    }

    public static String buildTrackReportJson(Context context, AttackTrail trail) {
        try {
            JSONObject json = start(context, trail);
            putAttackSteps(json, "attackStep", trail.attackSteps);
            return json.toString();
        } catch (Exception e) {
            return null;
        }
    }

    public static String buildAttackReportSafe(Context context, AttackInfo info) {
        try {
            JSONObject json = start(context, info);
            json.put("type", nn(info.type));
            json.put("appName", nn(info.appName));
            // The attacking app's package is written as attackPackageName, because the key
            // packageName already holds this app's own package from start().
            json.put("attackPackageName", nn(info.packageName));
            json.put("certMd5", nn(info.certMd5));
            json.put("entryClass", nn(info.entryClass));
            json.put("apkPath", nn(info.apkPath));
            json.put("versionName", nn(info.versionName));
            putAttackSteps(json, "attackStep", info.steps);
            return json.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 3DES 加密（CBC，十六进制）；失败时返回 null。
     */
    public static String encrypt3Des(String json) {
        try {
            // The configured property is hex-decoded into key bytes; a missing or malformed
            // property, or any encryption error, ends in the catch.
            byte[] key = Hex.decode(PropertiesUtil.getSysProValue("wxgz.report.des3.key"));
            return DESedeEncrypt.getInstance().encrypt(json, key);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 追加本进程 logcat 的最后几行；系统无 logcat 时什么也不加。
     */
    public static void appendLogcatTail(int pid, StringBuilder sb, String buffer, int lines, char level) {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(new String[]{"logcat", "-b", buffer, "-d", "-v", "threadtime",
                    "-t", String.valueOf(lines), "*:" + level});
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            // In threadtime format the pid and tid columns are separated by spaces. Any line that
            // contains the number with a space on each side is kept, whichever column the number
            // is in.
            String pidText = " " + pid + " ";
            // The header is added once exec has succeeded, even if no line then matches.
            sb.append("--------- tail of ").append(buffer).append("\n");
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.contains(pidText)) sb.append(line).append('\n');
            }
            reader.close();
        } catch (Throwable ignored) {
        } finally {
            destroyProcess(process);
        }
    }

    /**
     * true 表示 MD5 对已知向量给出错误结果（被篡改）。
     */
    public static boolean selfTestMd5() {
        try {
            // Hashes a fixed input and compares the lowercase hex form with the expected constant.
            // Both a mismatch and an exception give true.
            byte[] digest = MessageDigest.getInstance("MD5").digest("abc".getBytes("UTF-8"));
            return !"900150983cd24fb0d6963f7d28e17f72".equals(new String(Hex.encode(digest)));
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * true 表示 RSA 验签对篡改过的数据仍通过，或对正确签名不通过（被篡改）。
     */
    public static boolean selfTestRsa() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            // Generates a fresh key pair on every call, so no stored key is involved in the test.
            generator.initialize(1024);
            KeyPair pair = generator.generateKeyPair();
            byte[] data = "wxgz".getBytes("UTF-8");
            Signature signer = Signature.getInstance("SHA256withRSA");
            signer.initSign(pair.getPrivate());
            signer.update(data);
            byte[] sign = signer.sign();
            Signature verifier = Signature.getInstance("SHA256withRSA");
            verifier.initVerify(pair.getPublic());
            verifier.update(data);
            boolean good = verifier.verify(sign);
            // Calling initVerify again resets the verifier before the same signature is checked
            // against different bytes. A correct implementation gives good true and bad false, so
            // the method returns false.
            verifier.initVerify(pair.getPublic());
            verifier.update("xgzw".getBytes("UTF-8"));
            boolean bad = verifier.verify(sign);
            return !good || bad;
        } catch (Exception e) {
            return true;
        }
    }

    public static boolean hasPermission(Context context, String permission) {
        return DeviceInfo2.hasPermission(context, permission);
    }

    /**
     * Any exception, such as a null context, counts as no network.
     */
    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Example: "42" gives 42, while null, "" and "4.2" all give 0.
     */
    public static int parseIntOrZero(String text) {
        try {
            return Integer.parseInt(text);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 方法声明了该异常类型（或其父类）时为 true。
     */
    public static boolean isExpectedException(Method method, Throwable throwable) {
        // isInstance also matches subclasses, so a declared IOException accepts a
        // FileNotFoundException. An unchecked exception counts only if the method declares it.
        for (Class<?> type : method.getExceptionTypes()) {
            if (type.isInstance(throwable)) return true;
        }
        return false;
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }

    /**
     * Example: a relative URL such as "/path/page" has no host and gives "", and text that
     * URI.create cannot parse also gives "".
     */
    public static String extractHost(String url) {
        if (TextUtils.isEmpty(url)) return "";
        try {
            String host = URI.create(url).getHost();
            return host == null ? "" : host;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Accepts null and swallows any Throwable, so calling it from a finally block never throws.
     */
    public static void destroyProcess(Process process) {
        if (process != null) {
            try {
                process.destroy();
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * org.json's put removes the key when given null, so mapping null to "" keeps every key in the
     * payload.
     */
    private static String nn(String value) {
        return value == null ? "" : value;
    }
}
