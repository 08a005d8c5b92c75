package com.ixnetec.sdk.service;

/**
 * 上报结果回调。
 */
public interface OnResponseListener<T> {
    /**
     * type identifies the report, for example 16 for crashes or 17 for root.
     */
    void onSuccess(int type, T result);

    void onError(int type, int code, String msg);

    void onCancelled(int type);

    void onFinished(int type);
}
