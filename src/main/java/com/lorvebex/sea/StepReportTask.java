package com.lorvebex.sea;

import android.content.Context;
import android.text.TextUtils;

import com.ixnetec.sdk.WxgzHellper;
import com.ixnetec.sdk.entity.AttackStep;
import org.xutils.common.task.AbsTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 检测任务的共同骨架：detect 发现风险时给出攻击步骤（并可写入附加字段），
 * 报文为 appKey、设备字段、附加字段和 attackStep，3DES 加密后按 type 上报；未发现风险不上报。
 */
public abstract class StepReportTask extends AbsTask<String> {
    public final int type;

    protected StepReportTask(int type) {
        this.type = type;
    }

    /**
     * 发现风险时返回攻击步骤（可为空列表），否则返回 null。
     */
    protected abstract List<AttackStep> detect(Context context, JSONObject extra) throws Exception;

    protected static List<AttackStep> steps(String... texts) {
        List<AttackStep> list = new ArrayList<>();
        // Each step takes its own current time, so the timestamps may differ by a few
        // milliseconds.
        for (String text : texts) list.add(new AttackStep(System.currentTimeMillis(), text));
        return list;
    }

    @Override
    public String doBackground() throws Throwable {
        Context context = WxgzHellper.getInstance().getContext();
        // With no SDK context yet, nothing is detected or reported.
        if (context == null) return null;
        JSONObject json = new JSONObject();
        // detect may add fields to json first. A later put with the same name replaces that field.
        List<AttackStep> steps = detect(context, json);
        if (steps == null) return null;
        AttackReport report = new AttackReport();
        report.attackSteps = steps;
        ReportUtils.fillDeviceReport(context, report, null);
        String appKey = WxgzHellper.getInstance().getAppkey();
        // An empty appKey is sent rather than leaving the key out.
        json.put("appKey", appKey == null ? "" : appKey);
        ReportUtils.putDeviceReport(json, report);
        ReportUtils.putAttackSteps(json, "attackStep", steps);
        // The encrypted text is the task result, and onSuccess reports it only when it is
        // non-empty.
        return ReportUtils.encrypt3Des(json.toString());
    }

    @Override
    public void onSuccess(String result) {
        if (!TextUtils.isEmpty(result)) CheckController.Holder.INSTANCE.report(type, result);
    }

    @Override
    public void onError(Throwable ex, boolean isCallbackError) {
        Logger2.logThrowable(ex);
    }
}
