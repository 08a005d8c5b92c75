package com.brirevia.ebap.mer.code;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;

import com.google.zxing.Result;

/**
 * The scanning screen, as the decode loop sees it.
 */
public interface CaptureCallback {
    Handler getHandler();

    ViewfinderView getViewfinderView();

    /**
     * Called each time a new decode round starts, right after the next frame is requested.
     */
    void drawViewfinder();

    /**
     * a code was read; barcode is the frame it was read from (may be null)
     */
    void handleDecode(Result rawResult, Bitmap barcode);

    void resturnScanResult(int resultCode, Intent intent);

    void launchProductQuary(String url);
}
