package com.brirevia.ebap.mer.ui.dialog;

import android.content.Context;
import android.view.View;

import com.brirevia.ebap.mer.ui.base.BaseDialog;

/**
 * Static explanation page given by its layout; a tap on it or outside closes it.
 */
public class MarketingMethodDialog extends BaseDialog implements View.OnClickListener {

    public MarketingMethodDialog(Context context, int layoutResId) {
        super(context);
        setContentView(layoutResId);
        // The listener sits on the window's content root, so a tap on the page closes it unless a
        // child view consumes the click.
        findViewById(android.R.id.content).setOnClickListener(this);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View view) {
        dismiss();
    }
}
