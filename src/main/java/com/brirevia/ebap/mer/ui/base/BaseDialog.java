package com.brirevia.ebap.mer.ui.base;

import android.app.Dialog;
import android.content.Context;

import com.brirevia.ebap.mer.R;

/**
 * Base of the app's dialogs: a dialog without title on a translucent window; each dialog sets
 * its own content view.
 */
public abstract class BaseDialog extends Dialog {

    /**
     * Every dialog shares the titleless translucent style; the subclass sets the content view.
     */
    public BaseDialog(Context context) {
        super(context, R.style.Translucent_NoTitle);
    }
}
