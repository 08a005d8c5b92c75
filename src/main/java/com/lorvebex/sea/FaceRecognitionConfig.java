package com.lorvebex.sea;

/**
 * 人脸识别检测的日志标签。
 */
public class FaceRecognitionConfig {
    public static final String tag = "f9";
}
