package com.bridalix.drisk;

/**
 * Stand-in for the risk SDK's native library "drisk" (root, mount and overlay checks, native
 * protection start, allowed host). The checks' results are settable so that the Java callers run
 * their real branches; nothing native is loaded.
 */
public class NativeTool {
    /** Root code of the native root check (non-zero: rooted). */
    public static volatile int rootCode = 0;
    /** Result of the overlay-injection check (-1 skips the hijack report). */
    public static volatile int injectCode = 0;
    /** Host given to setHs, the one the native layer allows. */
    public static volatile String allowedHost;
    /** Number of times the native protection was started. */
    public static volatile int protectionStarts;

    public static int cR() {
        return rootCode;
    }

    /** Non-zero when root-hiding mounts were seen. */
    public static int cMk(boolean mountSeen) {
        return mountSeen ? 1 : 0;
    }

    public static int iAt() {
        return injectCode;
    }

    public static void cSp() {
        protectionStarts++;
    }

    public static void setHs(String host, Object a, Object b) {
        allowedHost = host;
    }
}
