package com.brirevia.ebap.mer.ui.tts;

/**
 * Where the announcements ("收款8.88元") are spoken.
 */
public interface SpeechSink {
    /**
     * Receives the finished announcement text, e.g. "收款8.88元".
     */
    void speak(String text);
}
