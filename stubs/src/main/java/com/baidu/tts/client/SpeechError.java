package com.baidu.tts.client;

/**
 * Stand-in for the speech SDK's error report: a code and its description.
 */
public class SpeechError {
    public int code;
    public String description;
}
