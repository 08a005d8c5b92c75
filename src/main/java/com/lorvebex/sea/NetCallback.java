/*
 * Handles the result of a network request identified by a type number. When a listener is set,
 * each callback is forwarded to it with that type. Without one, a successful reply is parsed as an
 * ApiResponse, its strategy is saved to the StrategyStore singleton, and the outcome is logged. A
 * positive delay starts a DelayTask on success, before either path runs.
 */
package com.lorvebex.sea;

import com.ixnetec.sdk.service.OnResponseListener;
import org.xutils.common.Callback;
import org.xutils.x;

public class NetCallback extends BaseCallback<String> {

    public int type = 0;
    public long delay;

    public NetCallback(int type, long delay) {
        this.type = type;
        this.delay = delay;
    }

    public NetCallback(int type, long delay, OnResponseListener<String> listener) {
        this.type = type;
        this.delay = delay;
        this.listener = listener;
    }

    @Override
    public void onSuccess(String result) {
        if (delay > 0) {
            x.task().start(new DelayTask(delay));
        }
        if (listener != null) {
            listener.onSuccess(type, result);
        } else {
            // If parsing fails, the result is null and only a log line is written. A parsed reply
            // has its strategy saved, possibly null, whatever its code; only the log text depends
            // on code 200.
            ApiResponse response = ApiResponse.parse(result);
            if (response != null) {
                StrategyStore strategyStore = StrategyStore.StrategyStoreHolder.INSTANCE;
                strategyStore.save(response.strategy);
                if (response.code == 200) {
                    Logger2.log("NetCallBack", "NetCallBack onSucceed type= " + type + " result> " + result);
                } else {
                    Logger2.log("NetCallBack", "NetCallBack result erro= " + type + " result> " + result);
                }
            } else {
                Logger2.log("NetCallBack", "NetCallBack result erro= " + type + " result> " + result);
            }
        }
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
        if (listener != null) {
            listener.onCancelled(type);
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        if (listener != null) {
            // Errors reach the listener with code 103 and the exception's localized message, or an
            // empty message when the exception is null.
            listener.onError(type, 103, ex == null ? "" : ex.getLocalizedMessage());
        }
        Logger2.log("NetCallBack", "uploadDataBefore result onError= " + type + ":" + ex.getMessage());
    }

    @Override
    public void onFinished() {
        if (listener != null) {
            listener.onFinished(type);
        }
    }

    /**
     * Set only by the three-argument constructor. When it is null, onSuccess parses and stores the
     * reply itself.
     */
    public OnResponseListener<String> listener;

}
