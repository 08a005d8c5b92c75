/*
 * Builds an encrypted report about a detected process memory behavior and, on success, sends it
 * through CheckController as report 71. doBackground records three attack steps around the given
 * content, lets ReportUtils fill the report from the context, writes it with the app key into JSON
 * and 3DES-encrypts that. onSuccess sends a non-empty result and logs a warning otherwise. Without
 * a context the task returns null, so nothing is sent.
 */
package com.lorvebex.sea;

import android.content.Context;
import android.text.TextUtils;

import com.ixnetec.sdk.WxgzHellper;
import com.ixnetec.sdk.entity.AttackStep;
import org.xutils.common.task.AbsTask;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MemoryCheckTask extends AbsTask<String> {
    public final String content;

    /**
     * The controller argument is not stored; onSuccess uses the CheckController singleton instead.
     */
    public MemoryCheckTask(CheckController checkController, String content) {
        super();
        this.content = content;
    }

    @Override
    public void onError(Throwable ex, boolean isCallbackError) {
        Logger2.log(ex);
    }

    @Override
    public String doBackground() {
        Context context = WxgzHellper.getInstance().getContext();
        if (context == null)
            return null;

        ArrayList<AttackStep> steps = new ArrayList<AttackStep>();
        long ts = System.currentTimeMillis();
        // The three steps mark the start, the observed content and the verdict, each stamped at
        // the time it is added.
        steps.add(new AttackStep(ts, "开始检测内存篡改风险;"));
        steps.add(new AttackStep(System.currentTimeMillis(), "检测到进程内存行为: " + content + ";"));
        steps.add(new AttackStep(System.currentTimeMillis(), "判定为进程内存篡改风险;"));
        AttackStepPayload mAttackReport = new AttackStepPayload();
        mAttackReport.steps = steps;
        ReportUtils.fillAttackReport(context, mAttackReport, null);

        String base64Data = null;
        String appKey = WxgzHellper.getInstance().getAppkey();
        JSONObject json = new JSONObject();
        try {
            // A null app key is written as an empty string, so the appKey field is always present.
            if (appKey == null) {
                json.put("appKey", "");
            } else {
                json.put("appKey", appKey);
            }
            ReportUtils.putAttackReport(json, mAttackReport);
            ReportUtils.putAttackSteps(json, "attackStep", mAttackReport.steps);

        } catch (JSONException e1) {
        }
        // A JSONException is ignored, so whatever fields were put before it are still encrypted
        // and sent.
        String jsonStr = json.toString();

        if (null != jsonStr) {
            base64Data = ReportUtils.encrypt3Des(jsonStr);
        }

        return base64Data;
    }

    @Override
    public void onSuccess(String data) {
        if (!TextUtils.isEmpty(data)) {
            CheckController.CheckControllerHolder.INSTANCE.sendReport(71, data);
        } else {
            Logger2.warn(CheckController.TAG, "request checkMemory data is null");
        }
    }
}
