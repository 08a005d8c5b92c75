package com.brirevia.ebap.mer.ui.tts;

import android.os.Handler;

import com.baidu.tts.client.SpeechError;
import com.brirevia.ebap.mer.utils.LogUtil2;

/**
 * Told when a text could not be spoken; the app overrides onError.
 */
public class SpeechErrorListener {
    protected final Handler mainHandler;

    public SpeechErrorListener(Handler mainHandler) {
        this.mainHandler = mainHandler;
    }

    /**
     * SpeechSynthesizerBase calls this on the main thread. By default the code and description are
     * only logged.
     */
    public void onError(String utteranceId, SpeechError error) {
        LogUtil2.info("speech error " + utteranceId + ": " + error.code + " " + error.description);
    }
}
