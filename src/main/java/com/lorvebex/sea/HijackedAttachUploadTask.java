package com.lorvebex.sea;

import android.content.Context;

import com.ixnetec.sdk.entity.AttackStep;

import java.util.List;

import org.json.JSONObject;

/**
 * 界面劫持上报（/publicLog/hijackingAttack，类型 44）。
 */
public class HijackedAttachUploadTask extends StepReportTask {
    public final CheckController controller;
    public final HijackReport hijackReport;

    public HijackedAttachUploadTask(CheckController controller, HijackReport hijackReport) {
        super(44);
        this.controller = controller;
        this.hijackReport = hijackReport;
    }

    @Override
    protected List<AttackStep> detect(Context context, JSONObject extra) throws Exception {
        HijackReport r = hijackReport;
        extra.put("hijackPackageName", r.packageName);
        extra.put("versionName", r.versionName);
        extra.put("sourceDir", r.sourceDir);
        extra.put("signature", r.signature);
        extra.put("apkPath", r.apkPath);
        extra.put("activityName", r.activityName);
        extra.put("message", r.message);
        return r.steps;
    }

    @Override
    public void onSuccess(String result) {
        if (result != null && !result.isEmpty()) controller.report(type, result);
    }
}
