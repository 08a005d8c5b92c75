/*
 * Creates the AVP scan engine on a background thread from the AvpScanManager's context, passing
 * null as the second argument and the manager itself as the third. The task always returns null,
 * and its success and error callbacks are empty.
 */
package com.lorvebex.sea;

import com.baidu.security.avp.api.AvpScanEngineFactory;
import org.xutils.common.task.AbsTask;

public class VirusScanTask extends AbsTask<String> {
    public final AvpScanManager scanConfig;

    public VirusScanTask(AvpScanManager scanConfig) {
        super();
        this.scanConfig = scanConfig;
    }

    @Override
    public String doBackground() {
        AvpScanEngineFactory.createAVPScanEngine(scanConfig.context, null, scanConfig);
        return null;
    }

    @Override
    public void onSuccess(String result) {
    }

    @Override
    public void onError(Throwable ex, boolean isCallbackError) {
    }

}
