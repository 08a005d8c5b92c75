/*
 * ButterKnife binding for the transaction details screen. The constructor copies eight views from
 * the inflated layout into the activity's fields, and unbind clears those same eight fields.
 * Unlike the consumption-detail binding, it registers no click listener, so unbind has nothing to
 * detach. A second unbind call throws IllegalStateException because target is already null.
 */
package com.brirevia.ebap.mer.ui.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirevia.ebap.mer.R;

public class HomeTransactionDetailsActivity_ViewBinding implements Unbinder {
    private HomeTransactionDetailsActivity target;

    @UiThread
    public HomeTransactionDetailsActivity_ViewBinding(HomeTransactionDetailsActivity target, View view) {
        this.target = target;
        // findRequiredViewAsType fails if the id is absent from the layout or the view has a
        // different type; the quoted field name appears in that error message.
        target.lsDetail = Utils.findRequiredViewAsType(view, R.id.ls_transaction_detail_list, "field 'lsDetail'", ListView.class);
        target.lsReturn = Utils.findRequiredViewAsType(view, R.id.ls_transaction_return_list, "field 'lsReturn'", ListView.class);
        target.tvTxnAmt = Utils.findRequiredViewAsType(view, R.id.tv_transaction_detail_txAmt, "field 'tvTxnAmt'", TextView.class);
        target.tvZt = Utils.findRequiredViewAsType(view, R.id.tv_transaction_detail_zt, "field 'tvZt'", TextView.class);
        target.llReturn = Utils.findRequiredViewAsType(view, R.id.ll_return_amount, "field 'llReturn'", LinearLayout.class);
        target.tvAmount = Utils.findRequiredViewAsType(view, R.id.tv_total_amount, "field 'tvAmount'", TextView.class);
        target.ivTm = Utils.findRequiredViewAsType(view, R.id.iv_tm, "field 'ivTm'", ImageView.class);
        target.tv_tips = Utils.findRequiredViewAsType(view, R.id.tv_tips, "field 'tv_tips'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeTransactionDetailsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is nulled before the fields are cleared, so a repeated unbind hits the guard
        // above.
        this.target = null;
        // Every field set in the constructor is cleared here; a field bound there must also be
        // cleared here.
        target.lsDetail = null;
        target.lsReturn = null;
        target.tvTxnAmt = null;
        target.tvZt = null;
        target.llReturn = null;
        target.tvAmount = null;
        target.ivTm = null;
        target.tv_tips = null;
    }
}
