package com.brirevia.ebap.mer.ui.tts;

import com.baidu.tts.client.TtsMode;

import java.util.Map;

/**
 * Settings of the speech synthesizer: account, mode, parameters (SpeechSynthesizer.PARAM_*) and
 * the error listener.
 */
public class SynthesizerParams {
    private final String appId;
    private final String appKey;
    private final String secretKey;
    private final TtsMode ttsMode;
    private final Map<String, String> params;
    private final SpeechErrorListener listener;

    /**
     * Nothing is checked here. A null listener means refused texts are never reported.
     */
    public SynthesizerParams(String appId, String appKey, String secretKey, TtsMode ttsMode,
                             Map<String, String> params, SpeechErrorListener listener) {
        this.appId = appId;
        this.appKey = appKey;
        this.secretKey = secretKey;
        this.ttsMode = ttsMode;
        this.params = params;
        this.listener = listener;
    }

    /**
     * May be null. SpeechSynthesizerBase then skips error reporting.
     */
    public SpeechErrorListener getListener() {
        return listener;
    }
}
