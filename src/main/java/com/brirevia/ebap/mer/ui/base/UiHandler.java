package com.brirevia.ebap.mer.ui.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Handler of the screens: every message goes to the callback the screen sets.
 */
public class UiHandler extends Handler {
    private HandlerCallback callback;

    public UiHandler(Looper looper) {
        super(looper);
    }

    public void setCallback(HandlerCallback callback) {
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        // With no callback set, messages are dropped, not kept for a later callback.
        if (callback != null) {
            callback.handleMessage(msg);
        }
    }
}
