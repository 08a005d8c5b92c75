/*
 * Connects BillSzDetailActivity's rvList field to its view. The constructor finds
 * ls_bill_detail_list in the given root view and stores it on the target, and unbind clears it
 * again.
 */
package com.brirevia.ebap.mer.ui.activity.bill;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirevia.ebap.mer.R;

public class BillSzDetailActivity_ViewBinding implements Unbinder {
    private BillSzDetailActivity target;

    @UiThread
    public BillSzDetailActivity_ViewBinding(BillSzDetailActivity target, View source) {
        this.target = target;

        // Butter Knife's required lookup fails if the id is missing or is not a ListView.
        target.rvList = Utils.findRequiredViewAsType(source, R.id.ls_bill_detail_list, "field 'rvList'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BillSzDetailActivity target = this.target;
        // A second unbind finds target already null and throws, so each binding can be unbound
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvList = null;
    }
}
