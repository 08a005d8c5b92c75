/*
 * Background task that checks whether signature verification looks defeated. It uses two
 * self-tests from ReportUtils and a PackageManager signature comparison between this app and
 * installed non-system packages. If any check fires, it lists attack steps, fills a report, writes
 * it with the app key to JSON, and passes the text through ReportUtils.encrypt3Des. onSuccess then
 * reports the result under code 29. A null context or no firing check gives null, and nothing is
 * reported.
 */
package com.lorvebex.sea;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.ixnetec.sdk.WxgzHellper;
import com.ixnetec.sdk.entity.AttackStep;
import org.xutils.common.task.AbsTask;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class SignatureTamperTask extends AbsTask<String> {
    @Override
    public String doBackground() {
        Context context = WxgzHellper.getInstance().getContext();
        if (context == null) return null;
        // One timestamp is shared by the opening and per-check steps; the final verdict step gets
        // a fresh time.
        long currentTimeMillis = System.currentTimeMillis();
        boolean md5Tampered = ReportUtils.selfTestMd5();
        boolean rsaTampered = ReportUtils.selfTestRsa();
        String ownPackage = context.getPackageName();
        ArrayList userPackages = new ArrayList();
        try {
            for (PackageInfo packageInfo : DeviceInfo3.getInstalledPackages2()) {
                ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                // Flag bit 1 is ApplicationInfo.FLAG_SYSTEM, so only non-system packages with a
                // name are kept.
                if ((applicationInfo.flags & 1) == 0 && packageInfo.packageName != null) {
                    userPackages.add(packageInfo.packageName);
                }
            }
        } catch (Exception unused) {
        }
        // Compare this app's signature with the first and the last other user package
        int firstResult = -3;
        // -3 is PackageManager.SIGNATURE_NO_MATCH, so both results read as no match when there is
        // nothing to compare.
        int lastResult = firstResult;
        if (!userPackages.isEmpty()) {
            int size = userPackages.size();
            for (int i = 0; i < size; i++) {
                String other = (String) userPackages.get(i);
                // This app's own package is skipped. The loop stops at the first other package,
                // and an exception there leaves the result at -3.
                if (!TextUtils.equals(ownPackage, other)) {
                    try {
                        firstResult = context.getPackageManager().checkSignatures(other, context.getPackageName());
                    } catch (Exception unused) {
                    }
                    break;
                }
            }
            // The same scan runs from the end of the list; with only one other package, both
            // results come from that package.
            for (int i = size - 1; i >= 0; i--) {
                String other = (String) userPackages.get(i);
                if (!TextUtils.equals(ownPackage, other)) {
                    try {
                        lastResult = context.getPackageManager().checkSignatures(other, context.getPackageName());
                    } catch (Exception unused) {
                    }
                    break;
                }
            }
        }
        // Foreign packages matching this app's signature mean signature checks are bypassed
        boolean pmsTampered = true;
        // pmsTampered stays true only when both comparisons return 0 (SIGNATURE_MATCH). For
        // example, results 0 and -3, or an empty list, make it false.
        if (firstResult != 0 || lastResult != 0) pmsTampered = false;
        ArrayList steps = new ArrayList();
        // Steps are added in order: one opening step, one step per firing check, then the verdict.
        if (md5Tampered || rsaTampered || pmsTampered) {
            steps.add(new AttackStep(currentTimeMillis, "开始系统内核签名破坏分析;"));
            if (md5Tampered) steps.add(new AttackStep(currentTimeMillis, "检测到java.security.MessageDigest类的isEqual方法被破坏;"));
            if (rsaTampered) steps.add(new AttackStep(currentTimeMillis, "检测到java.security.Signature类的verify方法被破坏;"));
            if (pmsTampered) steps.add(new AttackStep(currentTimeMillis, "检测到com.android.server.pm.PackageManagerService类被破坏;"));
            steps.add(new AttackStep(System.currentTimeMillis(), "判定为系统内核签名被破坏;"));
        }
        String result = null;
        // With no steps, null is returned and onSuccess reports nothing.
        if (steps.isEmpty()) return null;
        AttackReport attackStepData = new AttackReport();
        attackStepData.attackSteps = steps;
        ReportUtils.fillAttackStepData(context, attackStepData, null);
        String appKey = WxgzHellper.getInstance().getAppkey();
        JSONObject json = new JSONObject();
        try {
            // A null app key is sent as an empty string.
            if (appKey == null) appKey = "";
            json.put("appKey", appKey);
            ReportUtils.putStepData(json, attackStepData);
            ReportUtils.putAttackSteps(json, "attackStep", attackStepData.attackSteps);
        } catch (JSONException unused) {
        }
        String jsonText = json.toString();
        if (jsonText != null) result = ReportUtils.encrypt3Des(jsonText);
        return result;
    }

    @Override
    public void onSuccess(String result) {
        // A null or empty result is not reported.
        if (TextUtils.isEmpty(result)) return;
        CheckController.Holder.INSTANCE.report(29, result);
    }

    @Override
    public void onError(Throwable ex, boolean isCallbackError) {}
}
