package com.brirevia.ebap.mer.ui.tts;

import android.content.Context;
import android.os.Handler;

import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizer;

/**
 * Speaks the announcements through the speech SDK's synthesizer; a text it refuses goes to the
 * error listener on the main thread.
 */
public class SpeechSynthesizerBase implements SpeechSink {
    private final SynthesizerParams params;
    private final Handler mainHandler;

    public SpeechSynthesizerBase(Context context, SynthesizerParams params, Handler mainHandler) {
        this.params = params;
        this.mainHandler = mainHandler;
    }

    @Override
    public void speak(final String text) {
        // The SDK returns 0 when it accepts the text. Any other code is reported to the listener.
        final int code = SpeechSynthesizer.getInstance().speak(text);
        final SpeechErrorListener listener = params.getListener();
        // Without a listener, a refused text is dropped without notice.
        if (code == 0 || listener == null) {
            return;
        }
        // Posted so that onError always runs on the main thread, whichever thread called speak.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                SpeechError error = new SpeechError();
                error.code = code;
                // The utteranceId passed on is the text itself.
                error.description = "speak failed: " + text;
                listener.onError(text, error);
            }
        });
    }
}
