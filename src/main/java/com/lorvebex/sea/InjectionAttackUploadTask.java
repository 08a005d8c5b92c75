package com.lorvebex.sea;

import org.json.JSONObject;

/**
 * 原生引擎上报的注入攻击事件（/publicLog/injectionAttack，类型 43）。
 */
public class InjectionAttackUploadTask extends AppAttackUploadTask {
    public InjectionAttackUploadTask(CheckController controller, int attackType, JSONObject attack) {
        super(controller, attackType, attack, 43);
    }
}
