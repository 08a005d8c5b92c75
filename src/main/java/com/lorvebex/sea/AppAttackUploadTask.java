package com.lorvebex.sea;

import android.content.Context;

import com.ixnetec.sdk.entity.AttackStep;

import java.util.List;

import org.json.JSONObject;

/**
 * 原生引擎上报的攻击事件（/publicLog/appAttack，类型 41），attackType 为 AttackType 代码。
 */
public class AppAttackUploadTask extends StepReportTask {
    public final CheckController controller;
    public final int attackType;
    public final JSONObject attack;

    public AppAttackUploadTask(CheckController controller, int attackType, JSONObject attack) {
        // 41 is the default type. Subclasses pass another type through the protected constructor.
        this(controller, attackType, attack, 41);
    }

    protected AppAttackUploadTask(CheckController controller, int attackType, JSONObject attack, int type) {
        super(type);
        this.controller = controller;
        this.attackType = attackType;
        this.attack = attack;
    }

    @Override
    protected List<AttackStep> detect(Context context, JSONObject extra) throws Exception {
        extra.put("attackType", attackType);
        extra.put("attackInfo", attack);
        // The second step carries the AttackType label for the code.
        return steps("收到原生层攻击事件，类型 " + attackType, "判定为" + AttackType.getValueByKey(attackType));
    }

    @Override
    public void onSuccess(String result) {
        // Only non-empty replies reach the controller, tagged with this task's type.
        if (result != null && !result.isEmpty()) controller.report(type, result);
    }
}
