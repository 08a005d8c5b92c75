package com.brirevia.ebap.mer.ui.dialog;

import android.content.Context;

/**
 * Download progress box.
 */
public class ProgressDialog extends android.app.ProgressDialog {

    public ProgressDialog(Context context) {
        super(context);
        // Only dismiss closes it, as when the download completes.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * 1: horizontal bar, 0: spinner
     */
    public void setStyle(int style) {
        setProgressStyle(style);
    }
}
