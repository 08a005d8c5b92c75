/*
 * Treats any newly added display as a possible screen recording: it flags ScreenRecordHelper for
 * reporting, sets an unknown file path and triggers the report. Changed and removed displays are
 * ignored.
 */
package com.lorvebex.sea;

import android.hardware.display.DisplayManager;

import com.ixnetec.sdk.helper.ScreenRecordHelper;

public final class DisplayChangeListener implements DisplayManager.DisplayListener {
    public void onDisplayAdded(int displayId) {
        ScreenRecordHelper.isNeedReport = true;
        ScreenRecordHelper.filePath = "unknown";
        ScreenRecordHelper.reportScreenRecord();
    }

    public void onDisplayChanged(int displayId) {
    }

    public void onDisplayRemoved(int displayId) {
    }
}
