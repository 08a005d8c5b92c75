package com.lorvebex.sea;

import android.content.Context;

import com.ixnetec.sdk.entity.AttackStep;

import java.util.List;

import org.json.JSONObject;

/**
 * 应用启动信标（类型 36）。
 */
public class AppStartTask extends StepReportTask {
    public final CheckController controller;

    public AppStartTask(CheckController controller) {
        super(36);
        this.controller = controller;
    }

    @Override
    protected List<AttackStep> detect(Context context, JSONObject extra) throws Exception {
        // Records the current time as startTime on every run.
        extra.put("startTime", System.currentTimeMillis());
        return steps();
    }

    @Override
    public void onSuccess(String result) {
        // An empty result is dropped. Otherwise it is sent as type 36 with no listener and no
        // delay.
        if (result != null && !result.isEmpty()) controller.report(type, result);
    }
}
