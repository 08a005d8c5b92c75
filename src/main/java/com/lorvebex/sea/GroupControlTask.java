package com.lorvebex.sea;

import android.content.Context;

import com.ixnetec.sdk.entity.AttackStep;

import java.util.List;

import org.json.JSONObject;

/**
 * 群控检测（/publicLog/groupcontrol，类型 25）。
 */
public class GroupControlTask extends StepReportTask {
    public GroupControlTask() {
        super(25);
    }

    @Override
    protected List<AttackStep> detect(Context context, JSONObject extra) throws Exception {
        if (!SuspiciousSocketDetector.hasSuspiciousSocket()) return null;
        return steps("检测设备群控特征...", "发现群控软件的本地套接字", "判定为群控风险");
    }
}
