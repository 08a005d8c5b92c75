package com.brirevia.ebap.mer.ui.activity.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.ui.view.ListviewScorllivew;

/**
 * Binds the views of SigitalYuanShopBranchesListDetailActivity, and releases them in unbind.
 */
public class SigitalYuanShopBranchesListDetailActivity_ViewBinding implements Unbinder {
    private SigitalYuanShopBranchesListDetailActivity target;

    @UiThread
    public SigitalYuanShopBranchesListDetailActivity_ViewBinding(SigitalYuanShopBranchesListDetailActivity target) {
        // Binds against the window's decor view, so every view in the content layout can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SigitalYuanShopBranchesListDetailActivity_ViewBinding(final SigitalYuanShopBranchesListDetailActivity target, View source) {
        this.target = target;

        // All three lists are required. A missing id or another view type throws at bind time.
        target.rvBasic = Utils.findRequiredViewAsType(source, R.id.rv_basic, "field 'rvBasic'", ListviewScorllivew.class);
        target.rvBasicOne = Utils.findRequiredViewAsType(source, R.id.rv_basic_one, "field 'rvBasicOne'", ListviewScorllivew.class);
        target.rvBasicTwo = Utils.findRequiredViewAsType(source, R.id.rv_basic_two, "field 'rvBasicTwo'", ListviewScorllivew.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SigitalYuanShopBranchesListDetailActivity target = this.target;
        // A second unbind throws. No listeners were set, so unbinding only clears the three
        // fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvBasic = null;
        target.rvBasicOne = null;
        target.rvBasicTwo = null;
    }
}
