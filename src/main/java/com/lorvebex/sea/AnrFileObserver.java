/*
 * Watches a directory with FileObserver and passes each event whose file name contains "trace",
 * after "/data/anr/" is put before it, to AnrHandler.handleTrace along with the stored handler.
 * Any exception is logged, not thrown.
 */
package com.lorvebex.sea;

import android.os.FileObserver;
import android.util.Log;

public class AnrFileObserver extends FileObserver {
    public final AnrHandler hand;

    public AnrFileObserver(AnrHandler anrHandler, String path, int mask) {
        super(path, mask);
        this.hand = anrHandler;
    }

    @Override
    public void onEvent(int event, String path) {
        try {
            // Events without a file name are ignored.
            if (path == null) return;
            String tracePath = "/data/anr/" + path;
            if (tracePath.contains("trace")) AnrHandler.handleTrace(this.hand, tracePath);
        } catch (Exception e) {
            Log.e("xcrash", "AnrHandler fileObserver onEvent failed", e);
        }
    }
}
