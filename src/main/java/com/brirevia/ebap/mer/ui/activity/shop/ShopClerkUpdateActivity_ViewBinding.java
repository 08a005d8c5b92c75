/*
 * Connects the clerk-update layout to its activity. It looks up the phone field and the permission
 * grid by id and assigns them to the activity's fields. Clicks on the submit button and on the
 * update area are routed to the activity's onClick through debounced listeners. unbind reverses
 * this once; a second call throws because the target has already been cleared.
 */
package com.brirevia.ebap.mer.ui.activity.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.ui.view.MultiGridView;

public class ShopClerkUpdateActivity_ViewBinding implements Unbinder {
    private ShopClerkUpdateActivity target;

    /**
     * These views are kept only so that unbind can detach their listeners.
     */
    private View viewSubmit;
    private View viewUpdate;

    @UiThread
    public ShopClerkUpdateActivity_ViewBinding(final ShopClerkUpdateActivity target, View source) {
        this.target = target;

        View view;
        // A required lookup throws, naming the quoted field, if the layout lacks the id or the
        // view has another type.
        target.evUpdate = Utils.findRequiredViewAsType(source, R.id.et_clerk_update_phone, "field 'evUpdate'", EditText.class);
        target.gvTrans = Utils.findRequiredViewAsType(source, R.id.gv_trans, "field 'gvTrans'", MultiGridView.class);
        view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onClick'");
        viewSubmit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_update, "method 'onClick'");
        viewUpdate = view;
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
        ShopClerkUpdateActivity target = this.target;
        // The target is cleared just below, so any later call stops at this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.evUpdate = null;
        target.gvTrans = null;

        viewSubmit.setOnClickListener(null);
        viewSubmit = null;
        viewUpdate.setOnClickListener(null);
        viewUpdate = null;
    }
}
