package com.baidu.tts.client;

/**
 * Stand-in for the speech SDK's engine mode.
 */
public enum TtsMode {
    ONLINE
}
