package com.brirevia.ebap.mer.ui.base;

import android.os.Message;

/**
 * Receives the messages of a {@link UiHandler}.
 */
public interface HandlerCallback {
    /**
     * Called on the thread of the handler's looper.
     */
    void handleMessage(Message msg);
}
