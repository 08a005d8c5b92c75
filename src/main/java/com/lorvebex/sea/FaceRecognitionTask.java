package com.lorvebex.sea;

import android.content.Context;

import com.ixnetec.sdk.entity.AttackStep;

import java.util.List;

import org.json.JSONObject;

/**
 * 人脸识别环境检测（/publicLog/faceRecognition，类型 59）：系统服务被 hook 时上报。
 */
public class FaceRecognitionTask extends StepReportTask {
    public FaceRecognitionTask() {
        super(59);
    }

    @Override
    protected List<AttackStep> detect(Context context, JSONObject extra) throws Exception {
        if (!HookDetector.isHookDetected()) return null;
        return steps("开始检测人脸识别是否有风险;", "发现系统服务被hook", "判定为人脸识别风险;");
    }
}
