package com.baidu.security.avp.api.service;

import android.app.IntentService;
import android.content.Intent;

import com.baidu.security.avp.api.AvpScanEngineFactory;
import com.baidu.security.avp.api.IAvpScanEngine;
import com.baidu.security.avp.api.IAvpScanEngineFactoryListener;

/**
 * 定时更新本地病毒库（action update_local_scan_library）。
 */
public class AvpIntentService extends IntentService {
    public AvpIntentService() {
        super("AvpIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent or any other action is ignored.
        if (intent == null || !"update_local_scan_library".equals(intent.getAction())) return;
        // IntentService runs this on its worker thread and stops itself once the queue is empty.
        AvpScanEngineFactory.createAVPScanEngine(this, null, new IAvpScanEngineFactoryListener() {
            @Override
            public void onAvpSdkLoadingStart() {
            }

            @Override
            public void onAvpSdkLoadingFail() {
            }

            @Override
            public void onAvpSdkLoadingSuccess(IAvpScanEngine engine) {
                // Loading failures are dropped here, with no log and no retry.
                engine.updateLocalVirusLibrary(false);
            }
        });
    }
}
