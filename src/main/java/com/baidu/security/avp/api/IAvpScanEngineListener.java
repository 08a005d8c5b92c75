package com.baidu.security.avp.api;

import com.baidu.security.avp.api.model.AvpScanResult;

import java.util.List;

/**
 * 扫描过程回调。
 */
public interface IAvpScanEngineListener {
    void onAvpStart();

    void onAvpProgress(int current, int total, AvpScanResult result);

    void onAvpFinish(List<AvpScanResult> results);

    void onAvpCancel();

    void onAvpEnd();
}
