package com.lorvebex.sea;

import android.content.Context;

import com.bridalix.security.bean.BaseInfoAPP;

import org.json.JSONArray;

import com.ixnetec.sdk.entity.AttackStep;

import java.util.List;

import org.json.JSONObject;

/**
 * 病毒应用上报（/publicLog/appVirus，类型 47）。
 */
public class VirusUploadTask extends StepReportTask {
    public final CheckController controller;
    public final AppInfoHolder holder = new AppInfoHolder();

    public VirusUploadTask(CheckController controller, List<BaseInfoAPP> apps) {
        super(47);
        this.controller = controller;
        this.holder.apps = apps;
    }

    @Override
    protected List<AttackStep> detect(Context context, JSONObject extra) throws Exception {
        JSONArray list = new JSONArray();
        // A null apps list throws here, and the task ends in onError.
        for (BaseInfoAPP app : holder.apps) {
            // JSONObject.put with a null value leaves that key out, so null app fields are simply
            // missing.
            list.put(new JSONObject().put("appName", app.appName).put("packageName", app.packageName)
                    .put("apkMd5", app.apkMd5).put("sha1", app.sha1).put("appPath", app.appPath)
                    .put("appLevel", app.appLevel).put("isStubbornVirus", app.isStubbornVirus)
                    .put("appPermissions", new JSONArray(app.appPermissions == null ? new java.util.ArrayList<String>() : app.appPermissions)));
        }
        extra.put("virusList", list);
        // Always returns steps, so an empty list still sends a report that says 0 apps.
        return steps("扫描已安装应用...", "发现 " + holder.apps.size() + " 个病毒应用", "判定为病毒应用风险");
    }

    @Override
    public void onSuccess(String result) {
        // Reports through the controller given to the constructor.
        if (result != null && !result.isEmpty()) controller.report(type, result);
    }
}
