package com.brirevia.ebap.mer.ui.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirevia.ebap.mer.R;

/**
 * Binds the views of HomeReturnDetailsActivity, and releases them in unbind.
 */
public class HomeReturnDetailsActivity_ViewBinding implements Unbinder {
    private HomeReturnDetailsActivity target;

    @UiThread
    public HomeReturnDetailsActivity_ViewBinding(HomeReturnDetailsActivity target) {
        // The one-argument constructor searches the whole window of the activity, starting at its
        // decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HomeReturnDetailsActivity_ViewBinding(final HomeReturnDetailsActivity target, View source) {
        this.target = target;

        // Ids and field names differ here (lsv_datail, tv_type). The binding goes by the id, which
        // must match the layout.
        target.lsDetail = Utils.findRequiredViewAsType(source, R.id.lsv_datail, "field 'lsDetail'", ListView.class);
        target.lsReturn = Utils.findRequiredViewAsType(source, R.id.lsv_return, "field 'lsReturn'", ListView.class);
        target.tvTxnAmt = Utils.findRequiredViewAsType(source, R.id.tv_txnAmt, "field 'tvTxnAmt'", TextView.class);
        target.tvZt = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvZt'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeReturnDetailsActivity target = this.target;
        // A second unbind throws. target is cleared before the fields, so that check holds.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lsDetail = null;
        target.lsReturn = null;
        target.tvTxnAmt = null;
        target.tvZt = null;
    }
}
