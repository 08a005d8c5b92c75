/*
 * Builds an encrypted report for the case where the device OS version is checked against a
 * configured minimum, on a background thread, and hands it to the check controller on the UI
 * thread. doBackground returns null early if the SDK context or the configured version is missing,
 * or unless DeviceInfo2.isVersionAtLeast(configOsVersion) is true. Otherwise it records four timed
 * steps, fills device fields, serialises everything to JSON and encrypts it with
 * ReportUtils.encrypt3Des. onSuccess posts a non-empty result under report type 60, and errors are
 * dropped.
 */
package com.lorvebex.sea;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.ixnetec.sdk.WxgzHellper;
import com.ixnetec.sdk.entity.AttackStep;
import org.xutils.common.task.AbsTask;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class AttackReportTask extends AbsTask<String>
{

    /**
     * 得到指定的工作结果.
     */
    @Override
    public String doBackground()
    {
        WxgzHellper sdk = WxgzHellper.getInstance();
        Context context = sdk.getContext();
        if (context == null) return null;
        String configOsVersion = AppInfoProvider.ConfigHolder.INSTANCE.minOsVersion;
        if (configOsVersion == null) return null;
        if (!DeviceInfo2.isVersionAtLeast(configOsVersion)) return null;
        AttackReport attackTrail = new AttackReport();
        attackTrail.attackSteps = new ArrayList<>();
        //APP启动攻击时序
        attackTrail.attackSteps.add(new AttackStep(System.currentTimeMillis(), "APP启动"));
        // Each step takes its own System.currentTimeMillis reading, so the four timestamps can
        // differ by a few milliseconds.
        attackTrail.attackSteps.add(new AttackStep(System.currentTimeMillis(),
                "检测到该设备系统版本为Android" + Build.VERSION.RELEASE + "，低于系统版本过低配置中的Android"
                        + configOsVersion));
        attackTrail.attackSteps.add(new AttackStep(System.currentTimeMillis(), "该系统版本过低，存在安全风险"));
        attackTrail.attackSteps.add(new AttackStep(System.currentTimeMillis(), "判定为系统版本过低风险"));
        // Device fields must be filled into attackTrail here, before putDeviceReport copies them
        // into the JSON below.
        ReportUtils.fillDeviceReport(context, attackTrail, null);

        // 转成json
        String appkey = sdk.getAppkey();
        JSONObject result = new JSONObject();
        try
        {
            // JSONObject.put with a null value would remove the key, so a null app key is written
            // as an empty string to keep the field present.
            if (null == appkey)
            {
                result.put("appKey", "");
            } else
            {
                result.put("appKey", appkey);
            }
            // 加上设备风险上报
            ReportUtils.putDeviceReport(result, attackTrail);
            ReportUtils.putAttackSteps(result, "attackStep", attackTrail.attackSteps);
        } catch (JSONException e)
        {

        }

        // Also reached after a JSONException, so a partly filled object can still be encrypted and
        // posted.
        String resultDataStr = result.toString();
        // 对json字符串进行加密处理
        if (null != resultDataStr)
        {
            resultDataStr = ReportUtils.encrypt3Des(resultDataStr);
        }
        return resultDataStr;
    }

    /**
     * 在UI线程中, 得到doBackground执行的结果时调用.
     */
    @Override
    public void onSuccess(String dataStr)
    {
        if (!TextUtils.isEmpty(dataStr))
        {
            // A null result from any early return in doBackground is skipped here.
            CheckController.InstanceHolder.INSTANCE.postReport(60, dataStr);
        }
    }

    @Override
    public void onError(Throwable ex, boolean isCallbackError)
    {
    }
}
