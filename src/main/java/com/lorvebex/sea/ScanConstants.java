package com.lorvebex.sea;

/**
 * 风险应用扫描的日志标签。
 */
public class ScanConstants {
    /**
     * Short log tag for the risk-app scan.
     */
    public static final String TAG = "s3";
}
