package com.lorvebex.sea;

import android.content.Context;

import com.bridalix.drisk.service.IsolatedService;

import com.ixnetec.sdk.entity.AttackStep;

import java.util.List;

import org.json.JSONObject;

/**
 * root 检测（/publicLog/root，类型 17）：设备被 root 时上报。
 */
public class AppKeyUploadTask extends StepReportTask {
    public AppKeyUploadTask() {
        super(17);
    }

    @Override
    protected List<AttackStep> detect(Context context, JSONObject extra) throws Exception {
        boolean rooted = DeviceInfo2.isRooted();
        // Any one of these four flags counts as an isolated-process root finding.
        boolean isolatedRoot = IsolatedService.rootDetected || IsolatedService.nativeCheck
                || ServiceUnbindTask.started || ServiceUnbindTask.connected;
        if (!rooted && !isolatedRoot) return null;
        // False means only DeviceInfo2's local check fired.
        extra.put("isolatedCheck", isolatedRoot);
        // When both checks fire, the step text describes the su-file finding.
        return steps("检测设备是否被root...", rooted ? "发现su文件或root特征" : "隔离进程检测到root隐藏挂载", "判定为root风险");
    }
}
