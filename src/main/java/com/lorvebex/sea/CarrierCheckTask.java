/*
 * Background task that reads the SIM subscriber ID, maps its prefix to a carrier label and checks
 * with CheckController whether that label should be reported. If so, it builds a report of three
 * attack steps plus device data, serializes it to JSON and encrypts it with 3DES. doBackground
 * runs first and returns the encrypted text or null. onSuccess then hands a non-empty result to
 * the CheckController singleton under type 74. Any failure while reading the phone state is
 * swallowed and treated as no carrier, which ends the task with null.
 */
package com.lorvebex.sea;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ixnetec.sdk.WxgzHellper;
import com.ixnetec.sdk.entity.AttackStep;
import org.xutils.common.task.AbsTask;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class CarrierCheckTask extends AbsTask<String> {
    @Override
    public String doBackground() {
        Context context = WxgzHellper.getInstance().getContext();
        if (context == null) return null;
        String tag = DeviceInfo2.TAG;
        String simOp = "";
        try {
            String subscriberId;
            // Without READ_PHONE_STATE the subscriber ID stays null and simOp stays empty, so the
            // task returns null further down.
            if (DeviceInfo2.hasPermission(context, "android.permission.READ_PHONE_STATE")) {
                subscriberId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
            } else {
                subscriberId = null;
            }
            //按IMSI前缀判断运营商
            if (subscriberId != null) {
                // Matches on the first five IMSI digits (mobile country plus network code). For
                // example, an ID starting 46001 takes the second branch, and any other non-null ID
                // gets the fallback label, so only a null ID leaves simOp empty.
                if (subscriberId.startsWith("46000") || subscriberId.startsWith("46002")
                        || subscriberId.startsWith("46007")) {
                    simOp = "中国移动";
                } else if (subscriberId.startsWith("46001") || subscriberId.startsWith("46006")) {
                    simOp = "中国联通";
                } else if (subscriberId.startsWith("46003") || subscriberId.startsWith("46005")) {
                    simOp = "中国电信";
                } else {
                    simOp = "未知运营商";
                }
            }
        } catch (Exception e) {
        }
        if (simOp.isEmpty()) return null;
        // CheckController decides whether this carrier value should be reported now.
        if (!CheckController.shouldReport(74, simOp)) {
            return null;
        }

        AttackReport attackReport = new AttackReport();
        attackReport.attackSteps = new ArrayList<>();
        ThreadLocal<SimpleDateFormat> dateFormat = DateFormatHolder.formats;
        // All three steps take the current time as they are created, so their timestamps are
        // nearly equal and follow the order they were added.
        attackReport.attackSteps.add(new AttackStep(System.currentTimeMillis(), "监控运营商更换..."));
        attackReport.attackSteps.add(new AttackStep(System.currentTimeMillis(), "发现风险, 运营商被替换成: " + simOp));
        attackReport.attackSteps.add(new AttackStep(System.currentTimeMillis(), "判定为运营商检测分析风险"));

        //添加设备信息
        ReportUtils.fillDeviceReport(context, attackReport, null);

        String appKey = WxgzHellper.getInstance().getAppkey();
        JSONObject payload = new JSONObject();
        try {
            // A missing app key is sent as an empty string, so the field is always present in the
            // payload.
            if (appKey == null) {
                payload.put("appKey", "");
            } else {
                payload.put("appKey", appKey);
            }

            ReportUtils.putDeviceReport(payload, attackReport);

            //攻击日志
            ReportUtils.putAttackSteps(payload, "attackStep", attackReport.attackSteps);

        } catch (JSONException e) {
        }
        String result = payload.toString();
        // The encrypted text becomes the task result that onSuccess receives.
        return result == null ? null : ReportUtils.encrypt3Des(result);
    }

    @Override
    public void onSuccess(String result) {
        // Null or empty results are dropped without a report. These come from a missing context,
        // no carrier, or CheckController refusing the report.
        if (!TextUtils.isEmpty(result)) {
            String tag = CheckController.TAG;
            CheckController framework = CheckController.Holder.INSTANCE;
            framework.report(74, result);
        }else {
            String tag = CarrierTags.TAG;
        }
    }

    @Override
    public void onError(Throwable e, boolean oom) {}
}
