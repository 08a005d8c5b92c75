package com.lorvebex.sea;

import android.content.Context;

import com.ixnetec.sdk.WxgzHellper;

import com.ixnetec.sdk.entity.AttackStep;

import java.util.List;

import org.json.JSONObject;

/**
 * SDK 监听开关信标（类型 37）。
 */
public class SdkEnabledUploadTask extends StepReportTask {
    public final CheckController controller;

    public SdkEnabledUploadTask(CheckController controller) {
        super(37);
        this.controller = controller;
    }

    @Override
    protected List<AttackStep> detect(Context context, JSONObject extra) throws Exception {
        // Sent on every run whatever the flag's value; it is a beacon, not a detection.
        extra.put("sdkEnabled", WxgzHellper.getInstance().ismSDKEnabled());
        return steps();
    }

    @Override
    public void onSuccess(String result) {
        // A null or empty reply is not forwarded to the controller.
        if (result != null && !result.isEmpty()) controller.report(type, result);
    }
}
