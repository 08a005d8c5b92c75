package com.brirevia.ebap.mer.antifraud.device;

import android.content.Context;

/**
 * 反欺诈采集参数（与 device.DeviceInfo 相同的采集）
 */
public class DeviceInfo extends com.brirevia.ebap.mer.device.DeviceInfo {

    public DeviceInfo(Context context) {
        super(context);
    }

    /**
     * Returns exactly what the parent's collectInfo builds, with nothing added here.
     */
    public String buildParams() {
        return collectInfo();
    }
}
