package com.baidu.security.avp.api;

/**
 * 杀毒引擎载入回调。
 */
public interface IAvpScanEngineFactoryListener {
    void onAvpSdkLoadingStart();

    void onAvpSdkLoadingFail();

    /**
     * AvpIntentService updates the local virus library through the engine passed here.
     */
    void onAvpSdkLoadingSuccess(IAvpScanEngine engine);
}
