package com.brirevia.ebap.mer.ui.tts;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Speaks the announcements with the platform's TextToSpeech, with the speed, pitch and volume of
 * the parameters (0 to 15, 5 = normal speed and pitch, 15 = full volume). Texts given before the
 * engine is ready are spoken once it is; a failure goes to the error listener.
 */
public class SpeechSynthesizerBase implements SpeechSink {
    private final SynthesizerParams params;
    private final Handler mainHandler;
    private final List<String> pending = new ArrayList<>();
    private TextToSpeech tts;
    private boolean ready;
    private int utterance;

    public SpeechSynthesizerBase(Context context, SynthesizerParams params, Handler mainHandler) {
        this.params = params;
        this.mainHandler = mainHandler;
        tts = new TextToSpeech(context.getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                onEngineReady(status == TextToSpeech.SUCCESS);
            }
        });
    }

    private synchronized void onEngineReady(boolean success) {
        if (!success) {
            for (String text : pending) {
                reportError(String.valueOf(++utterance), -1, "speech engine not ready: " + text);
            }
            pending.clear();
            return;
        }
        ready = true;
        tts.setLanguage(Locale.CHINA);
        tts.setSpeechRate(level(SpeechSynthesizer.PARAM_SPEED, 5) / 5f);
        tts.setPitch(level(SpeechSynthesizer.PARAM_PITCH, 5) / 5f);
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
            }

            @Override
            public void onDone(String utteranceId) {
            }

            @Override
            public void onError(String utteranceId) {
                reportError(utteranceId, -1, "speech failed");
            }
        });
        for (String text : pending) {
            say(text);
        }
        pending.clear();
    }

    private float level(String key, int normal) {
        Map<String, String> map = params.getParams();
        try {
            return map != null && map.get(key) != null ? Integer.parseInt(map.get(key)) : normal;
        } catch (NumberFormatException e) {
            return normal;
        }
    }

    @Override
    public synchronized void speak(String text) {
        if (ready) {
            say(text);
        } else {
            pending.add(text);
        }
    }

    private void say(String text) {
        Bundle bundle = new Bundle();
        bundle.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, Math.min(1f, level(SpeechSynthesizer.PARAM_VOLUME, 15) / 15f));
        String id = String.valueOf(++utterance);
        if (tts.speak(text, TextToSpeech.QUEUE_ADD, bundle, id) != TextToSpeech.SUCCESS) {
            reportError(id, -1, "speech failed");
        }
    }

    private void reportError(final String utteranceId, int code, String description) {
        final SpeechErrorListener listener = params.getListener();
        if (listener == null) {
            return;
        }
        final SpeechError error = new SpeechError();
        error.code = code;
        error.description = description;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(utteranceId, error);
            }
        });
    }
}
