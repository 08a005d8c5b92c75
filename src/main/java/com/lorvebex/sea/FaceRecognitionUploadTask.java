package com.lorvebex.sea;

import android.content.Context;

import com.ixnetec.sdk.entity.AttackStep;

import java.util.List;

import org.json.JSONObject;

/**
 * 图片校验失败上报（Tracker.imageHashCheckFailure），类型同 FaceRecognitionTask。
 */
public class FaceRecognitionUploadTask extends FaceRecognitionTask {
    @Override
    protected List<AttackStep> detect(Context context, JSONObject extra) {
        return steps("开始检测人脸识别是否有风险;", "人脸图片哈希校验失败", "判定为人脸识别风险;");
    }
}
