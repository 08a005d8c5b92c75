package com.baidu.tts.chainofresponsibility.logger;

/**
 * Stand-in for the speech SDK's log switch; the stand-in engine writes no log of its own.
 */
public class LoggerProxy {

    public static void printable(boolean printable) {
    }
}
