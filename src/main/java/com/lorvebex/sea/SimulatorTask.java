package com.lorvebex.sea;

import android.content.Context;

import com.ixnetec.sdk.entity.AttackStep;

import java.util.List;

import org.json.JSONObject;

/**
 * 模拟器检测（/publicLog/simulator，类型 18）。
 */
public class SimulatorTask extends StepReportTask {
    public SimulatorTask() {
        super(18);
    }

    @Override
    protected List<AttackStep> detect(Context context, JSONObject extra) throws Exception {
        // Returning null skips the report when no emulator is found.
        if (!DeviceInfo2.isEmulator(context)) return null;
        // This field is sent only with a positive result.
        extra.put("cpuAbi", DeviceInfo2.getCpuAbi());
        return steps("检测当前运行环境...", "发现模拟器特征", "判定为模拟器风险");
    }
}
