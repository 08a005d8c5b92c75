package com.lorvebex.sea;

import android.content.Context;

import com.ixnetec.sdk.entity.AttackStep;

import java.util.List;

import org.json.JSONObject;

/**
 * 加速器检测上报（/publicLog/accelerate，类型 46）。
 */
public class SpeedCheckTask extends StepReportTask {
    public final CheckController controller;
    public final AttackStepsRecord record = new AttackStepsRecord();

    public SpeedCheckTask(CheckController controller, float speed) {
        super(46);
        this.controller = controller;
        this.record.score = speed;
    }

    @Override
    protected List<AttackStep> detect(Context context, JSONObject extra) throws Exception {
        // detect never returns null, so this task always reports and checks no speed threshold
        // here.
        extra.put("speed", record.score);
        record.steps = steps("检测应用运行速度...", "应用被加速 " + record.score + " 倍", "判定为加速器风险");
        return record.steps;
    }

    @Override
    public void onSuccess(String result) {
        // Reports through the controller given to the constructor, not the shared CheckController
        // instance the base class uses.
        if (result != null && !result.isEmpty()) controller.report(type, result);
    }
}
