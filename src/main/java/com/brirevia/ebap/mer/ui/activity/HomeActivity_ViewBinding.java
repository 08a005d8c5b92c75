package com.brirevia.ebap.mer.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirevia.ebap.mer.R;

/**
 * Binds the views of HomeActivity, and releases them in unbind.
 */
public class HomeActivity_ViewBinding implements Unbinder {
    private HomeActivity target;

    @UiThread
    public HomeActivity_ViewBinding(HomeActivity target) {
        // The one-argument constructor searches the whole window of the activity, starting at its
        // decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HomeActivity_ViewBinding(final HomeActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if an id is missing or has another view type. A layout
        // without any of these five views therefore fails here, when the views are bound.
        target.rbHome = Utils.findRequiredViewAsType(source, R.id.rb_home, "field 'rbHome'", RadioButton.class);
        target.rbBill = Utils.findRequiredViewAsType(source, R.id.rb_bill, "field 'rbBill'", RadioButton.class);
        target.rbShop = Utils.findRequiredViewAsType(source, R.id.rb_shop, "field 'rbShop'", RadioButton.class);
        target.rbMy = Utils.findRequiredViewAsType(source, R.id.rb_my, "field 'rbMy'", RadioButton.class);
        target.rgMain = Utils.findRequiredViewAsType(source, R.id.rg_main, "field 'rgMain'", RadioGroup.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeActivity target = this.target;
        // A second unbind throws instead of doing nothing. Clearing target before the fields keeps
        // that check true.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rbHome = null;
        target.rbBill = null;
        target.rbShop = null;
        target.rbMy = null;
        target.rgMain = null;
    }
}
