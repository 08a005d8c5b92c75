package com.brirevia.ebap.mer.ui.dialog;

import android.content.Context;

/**
 * Progress box of the APK download started by RetrofitManager.
 */
public class DownloadProgressDialog extends ProgressDialog {

    public DownloadProgressDialog(Context context) {
        super(context);
    }

    /**
     * Style 1 is the horizontal bar, 0 the spinner; the box stays non-cancelable like its parent.
     */
    public void setDialogStyle(int style) {
        setStyle(style);
    }

    public void setProgressValue(int value) {
        setProgress(value);
    }

    public void setMaxValue(int value) {
        setMax(value);
    }
}
