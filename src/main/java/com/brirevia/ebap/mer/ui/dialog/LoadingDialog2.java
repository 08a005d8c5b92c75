package com.brirevia.ebap.mer.ui.dialog;

import android.app.Activity;

import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.ui.base.BaseDialog;
import com.brirevia.ebap.mer.ui.view.MyGiftView;

/**
 * Modal loading box (the dialog form of LoadingDialog, same layout).
 */
public class LoadingDialog2 extends BaseDialog {

    public LoadingDialog2(Activity activity) {
        super(activity);
        setContentView(R.layout.loading_dialog);
        // The layout must hold a MyGiftView with id dialog_app, or the cast or the next call
        // fails.
        MyGiftView gif = (MyGiftView) findViewById(R.id.dialog_app);
        gif.setMovieResource(R.raw.loading_dialog);
        // Back and outside taps do nothing; the caller must dismiss it when loading ends.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
