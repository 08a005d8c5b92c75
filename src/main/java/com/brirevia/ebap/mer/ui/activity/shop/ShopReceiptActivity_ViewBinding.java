/*
 * Connects the three view fields of ShopReceiptActivity to views in a layout and clears them
 * again. The constructor finds each id under the source view and casts it to the field's type, and
 * throws if a view is missing.
 */
package com.brirevia.ebap.mer.ui.activity.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirevia.ebap.mer.R;

public class ShopReceiptActivity_ViewBinding implements Unbinder {
    private ShopReceiptActivity target;

    @UiThread
    public ShopReceiptActivity_ViewBinding(ShopReceiptActivity target, View source) {
        this.target = target;

        target.tvPayCode = Utils.findRequiredViewAsType(source, R.id.tv_pay_code, "field 'tvPayCode'", TextView.class);
        target.tvCodeAmount = Utils.findRequiredViewAsType(source, R.id.tv_pay_code_amount, "field 'tvCodeAmount'", TextView.class);
        target.ivCode = Utils.findRequiredViewAsType(source, R.id.iv_receipt_code, "field 'ivCode'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShopReceiptActivity target = this.target;
        // A second unbind call fails, because the first call cleared the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvPayCode = null;
        target.tvCodeAmount = null;
        target.ivCode = null;
    }
}
