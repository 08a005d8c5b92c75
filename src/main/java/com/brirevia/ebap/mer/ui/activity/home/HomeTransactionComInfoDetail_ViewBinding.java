/*
 * ButterKnife binding for the consumption and active-amount detail screen. The constructor stores
 * the list view in target.lsDetail and routes clicks on the root view to target.onClick, and
 * unbind reverses both. A second unbind throws IllegalStateException.
 */
package com.brirevia.ebap.mer.ui.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirevia.ebap.mer.R;

public class HomeTransactionComInfoDetail_ViewBinding implements Unbinder {
    private HomeTransactionComInfoDetail target;
    private View view;

    @UiThread
    public HomeTransactionComInfoDetail_ViewBinding(final HomeTransactionComInfoDetail target, View view) {
        this.target = target;
        target.lsDetail = Utils.findRequiredViewAsType(view, R.id.ls_cominfo_list, "field 'lsDetail'", ListView.class);
        this.view = view;
        // The listener is set on the root view itself, not on a child, and the debouncing wrapper
        // forwards each click to onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeTransactionComInfoDetail target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.lsDetail = null;
        // Detaching the listener stops the root view from keeping a reference to the target
        // activity.
        view.setOnClickListener(null);
        view = null;
    }
}
