/*
 * Background task that looks for signs of Windows Subsystem for Android. It first matches Build
 * fields against three case-insensitive patterns. Only when none match does it scan installed apps
 * and then packages for system entries listed in WsaDetector.knownPackages, and then query
 * WsaDetector for properties, files, services and mounts, stopping at the first hit. On a hit it
 * builds a three-step report with the app key and passes it through ReportUtils.encrypt3Des, and
 * onSuccess reports the result under code 75. Otherwise nothing is reported.
 */
package com.lorvebex.sea;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.ixnetec.sdk.WxgzHellper;
import com.ixnetec.sdk.entity.AttackStep;
import org.xutils.common.task.AbsTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public final class Win11EnvTask extends AbsTask<String> {
    @Override
    public String doBackground() {
        Context context = WxgzHellper.getInstance().getContext();
        if (context == null) return null;
        // Each Build field goes on its own line as "NAME->value", so the patterns below match
        // within single lines.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("Build.FINGERPRINT->" + Build.FINGERPRINT + "\n");
        stringBuffer.append("Build.MODEL->" + Build.MODEL + "\n");
        stringBuffer.append("Build.MANUFACTURER->" + Build.MANUFACTURER + "\n");
        stringBuffer.append("Build.HARDWARE->" + Build.HARDWARE + "\n");
        stringBuffer.append("Build.PRODUCT->" + Build.PRODUCT + "\n");
        stringBuffer.append("Build.BOARD->" + Build.BOARD + "\n");
        stringBuffer.append("Build.BOOTLOADER->" + Build.BOOTLOADER + "\n");
        stringBuffer.append("Build.SERIAL->" + Build.SERIAL + "\n");
        stringBuffer.append("Build.BRAND->" + Build.BRAND + "\n");
        stringBuffer.append("Build.DEVICE->" + Build.DEVICE + "\n");
        stringBuffer.append("Build.HOST->" + Build.HOST + "\n");

        // Flag 2 is Pattern.CASE_INSENSITIVE. Because "." stops at line ends, the first pattern
        // needs at least one character before and after "Microsoft Corporation" on the same line,
        // while "windows" may appear anywhere in a line. For example, a line
        // "Build.HOST->my-windows-pc" matches the second pattern.
        boolean detected = Pattern.compile(".+(Microsoft Corporation).+", 2).matcher(stringBuffer).find()
                || Pattern.compile(".*(windows).*", 2).matcher(stringBuffer).find()
                || Pattern.compile(".*(Subsystem for Android).*", 2).matcher(stringBuffer).find();

        if (!detected) {
            // 129 = FLAG_SYSTEM | FLAG_UPDATED_SYSTEM_APP
            boolean hasAndroidSubsystemInApps = false;
            // Apps are scanned first; the package list is scanned only when no app matched, and
            // the loop ends after either scan.
            Iterator appIterator = DeviceInfo3.getInstalledApps().iterator();
            while (true) {
                if (appIterator.hasNext()) {
                    ApplicationInfo applicationInfo = (ApplicationInfo) appIterator.next();
                    // Only system or updated-system apps whose package name is a key of
                    // knownPackages count as a hit.
                    if ((applicationInfo.flags & 129) != 0 && WsaDetector.knownPackages.containsKey(applicationInfo.packageName)) {
                        hasAndroidSubsystemInApps = true;
                        break;
                    }
                } else {
                    Iterator packageIterator = DeviceInfo3.getInstalledPackages2().iterator();
                    while (true) {
                        if (!packageIterator.hasNext()) break;
                        PackageInfo packageInfo = (PackageInfo) packageIterator.next();
                        if ((packageInfo.applicationInfo.flags & 129) != 0 && WsaDetector.knownPackages.containsKey(packageInfo.packageName)) {
                            hasAndroidSubsystemInApps = true;
                            break;
                        }
                    }
                    // After the package scan, the outer loop ends whether or not a package
                    // matched.
                    break;
                }
            }

            // The checks short-circuit, so each later WsaDetector check runs only when every
            // earlier one returned false.
            detected = hasAndroidSubsystemInApps || WsaDetector.hasWsaProps()
                    || WsaDetector.hasWsaFiles() || WsaDetector.hasWsaServices() || WsaDetector.hasWsaMounts();
        }
        if (!detected) return null;

        AttackReport stepData = new AttackReport();
        stepData.attackSteps = new ArrayList();
        // Each step gets its own timestamp, taken just before it is added.
        long currentTimeMillis = System.currentTimeMillis();
        stepData.attackSteps.add(new AttackStep(currentTimeMillis, "检测当前运行环境..."));
        long currentTimeMillis2 = System.currentTimeMillis();
        stepData.attackSteps.add(new AttackStep(currentTimeMillis2, "发现存在Windows Subsystem for Android的特征"));
        long currentTimeMillis3 = System.currentTimeMillis();
        stepData.attackSteps.add(new AttackStep(currentTimeMillis3, "判定为win11环境监测分析风险"));
        ReportUtils.fillAttackStepData(context, stepData, null);
        String appKey = WxgzHellper.getInstance().getAppkey();
        JSONObject json = new JSONObject();
        try {
            // A null app key is sent as an empty string.
            if (appKey == null) appKey = "";
            json.put("appKey", appKey);
            ReportUtils.putStepData(json, stepData);
            ReportUtils.putAttackSteps(json, "attackStep", stepData.attackSteps);
        } catch (JSONException unused) {
        }
        // A JSON error above leaves a partial object, which is still serialized and encrypted
        // here.
        String jsonText = json.toString();

        String result = null;
        if (jsonText != null) result = ReportUtils.encrypt3Des(jsonText);
        return result;
    }

    @Override
    public void onSuccess(String result) {
        // Only a non-empty result is reported.
        if (!TextUtils.isEmpty(result)) CheckController.Holder.INSTANCE.report(75, result);
    }

    @Override
    public void onError(Throwable th, boolean cancelled) {}
}
