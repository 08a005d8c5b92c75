package com.ixnetec.sdk.service;

/**
 * 空实现的上报结果回调，子类只覆写需要的方法。
 */
public abstract class SampleResponseListener implements OnResponseListener<Object> {
    /**
     * Abstract with no abstract methods, so it must be subclassed even when nothing is overridden.
     */
    @Override
    public void onSuccess(int type, Object result) {
    }

    @Override
    public void onError(int type, int code, String msg) {
    }

    @Override
    public void onCancelled(int type) {
    }

    @Override
    public void onFinished(int type) {
    }
}
