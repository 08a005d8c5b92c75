package com.lorvebex.sea;

import org.json.JSONObject;

/**
 * 原生引擎上报的调试攻击事件（/publicLog/debugAttack，类型 42）。
 */
public class DebugAttackUploadTask extends AppAttackUploadTask {
    /**
     * Only the report type differs from AppAttackUploadTask. Type 42 maps to
     * /publicLog/debugAttack.
     */
    public DebugAttackUploadTask(CheckController controller, int attackType, JSONObject attack) {
        super(controller, attackType, attack, 42);
    }
}
