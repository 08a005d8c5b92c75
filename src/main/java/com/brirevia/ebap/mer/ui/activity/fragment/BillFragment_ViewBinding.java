/*
 * Binds the bill screen's views into fields of a BillFragment and sends clicks on five of those
 * views to the fragment's single onClick method. The constructor looks up each view by resource id
 * in the given source view, checks it against the field's declared type and assigns it, and fails
 * at once if any required id is missing or has the wrong widget type. The clickable views are also
 * kept on this object so that unbind can later remove their listeners. Calling unbind clears every
 * assigned fragment field and listener, and a second call throws.
 */
package com.brirevia.ebap.mer.ui.activity.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirevia.ebap.mer.R;

/**
 * As a ButterKnife Unbinder, this object is held by the fragment, which calls unbind once when its
 * views are torn down; after that the instance cannot be used again.
 */
public class BillFragment_ViewBinding implements Unbinder {
    /**
     * The fragment whose fields are filled. unbind sets it to null, and that null is also how a
     * second unbind is detected.
     */
    private BillFragment target;
    /**
     * These view references exist only so unbind can remove the click listener each one received.
     * viewAccountGs is the only one with no matching fragment field.
     */
    private View viewTitle;
    private View viewDate;
    private View viewAccountGs;
    private View viewStatus;
    private View viewStatistics;

    /**
     * Must run on the main thread. Every id below is searched for inside source, so a source view
     * that lacks any part of the bill layout makes the constructor throw.
     */
    @UiThread
    public BillFragment_ViewBinding(final BillFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException when the id is absent. The quoted
        // description goes into that message, naming both the field and the onClick method so the
        // failing binding can be found.
        view = Utils.findRequiredView(source, R.id.tv_home_name, "field 'tvTitle' and method 'onClick'");
        // castView checks that the found view is a TextView and throws with the field description
        // if it is not. The shared view local lets the same object be both stored and given a
        // listener.
        target.tvTitle = Utils.castView(view, R.id.tv_home_name, "field 'tvTitle'", TextView.class);
        this.viewTitle = view;
        // The debouncing listener ignores a click that arrives before the previous click has been
        // handled, so a quick double tap reaches onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every clickable view here calls the same target.onClick, so the fragment must
                // tell the sources apart by the view passed in. Adding a click binding here also
                // needs a matching case there.
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_bill_date, "field 'tvDate' and method 'onClick'");
        target.tvDate = Utils.castView(view, R.id.tv_bill_date, "field 'tvDate'", TextView.class);
        this.viewDate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Display-only views are looked up and type-checked in one step and get no listener, so
        // nothing for them is stored on this object.
        target.tvAccountAmount = Utils.findRequiredViewAsType(source, R.id.tv_bill_account_amount, "field 'tvAccountAmount'", TextView.class);
        target.tvTotalInTxnAcctAmt = Utils.findRequiredViewAsType(source, R.id.tv_bill_total_in_txn_acctamt, "field 'tvTotalInTxnAcctAmt'", TextView.class);
        target.tvTotalIncentiveAmt = Utils.findRequiredViewAsType(source, R.id.tv_total_incentive_amt, "field 'tvTotalIncentiveAmt'", TextView.class);
        target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_bill_amount, "field 'tvAmount'", TextView.class);
        target.tvMarket = Utils.findRequiredViewAsType(source, R.id.tv_bill_market, "field 'tvMarket'", TextView.class);
        target.tvRefund = Utils.findRequiredViewAsType(source, R.id.tv_bill_refund_amount, "field 'tvRefund'", TextView.class);
        target.tvFee = Utils.findRequiredViewAsType(source, R.id.tv_bill_fee, "field 'tvFee'", TextView.class);
        target.tvThFee = Utils.findRequiredViewAsType(source, R.id.tv_bill_th_fee, "field 'tvThFee'", TextView.class);
        // The status text is both a field and a click target, so it goes through the same three
        // steps as the title: look up, cast and assign, then remember it for unbind.
        view = Utils.findRequiredView(source, R.id.tv_bill_account_status, "field 'tvStatus' and method 'onClick'");
        target.tvStatus = Utils.castView(view, R.id.tv_bill_account_status, "field 'tvStatus'", TextView.class);
        this.viewStatus = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // If the layout puts a different class at these ids, the type check fails here rather than
        // later inside the fragment.
        target.rvDetails = Utils.findRequiredViewAsType(source, R.id.rv_bill_details, "field 'rvDetails'", RecyclerView.class);
        target.mSLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSLayout'", SwipeRefreshLayout.class);
        target.tvNo = Utils.findRequiredViewAsType(source, R.id.tv_no_login, "field 'tvNo'", TextView.class);
        target.tvData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvData'", TextView.class);
        target.rlBill = Utils.findRequiredViewAsType(source, R.id.bill, "field 'rlBill'", RelativeLayout.class);
        target.llTotal = Utils.findRequiredViewAsType(source, R.id.ll_total_rz_zt, "field 'llTotal'", LinearLayout.class);
        target.llBranches = Utils.findRequiredViewAsType(source, R.id.ll_branches_rz_zt, "field 'llBranches'", LinearLayout.class);
        target.llTime = Utils.findRequiredViewAsType(source, R.id.ll_bill_account_time, "field 'llTime'", LinearLayout.class);
        target.llRtzt = Utils.findRequiredViewAsType(source, R.id.ll_bill_account_zt, "field 'llRtzt'", LinearLayout.class);
        target.svLogin = Utils.findRequiredViewAsType(source, R.id.sv_login, "field 'svLogin'", NestedScrollView.class);
        target.llBill = Utils.findRequiredViewAsType(source, R.id.ll_layout_bill, "field 'llBill'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.ll_statistics, "field 'llStatistics' and method 'onClick'");
        target.llStatistics = Utils.castView(view, R.id.ll_statistics, "field 'llStatistics'", LinearLayout.class);
        this.viewStatistics = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_home_name, "field 'llTitle'", LinearLayout.class);
        target.llBillTop = Utils.findRequiredViewAsType(source, R.id.ll_bill_top, "field 'llBillTop'", RelativeLayout.class);
        target.llRefund = Utils.findRequiredViewAsType(source, R.id.ll_refund_amount, "field 'llRefund'", LinearLayout.class);
        target.llYxAmount = Utils.findRequiredViewAsType(source, R.id.ll_yx_amount_shop, "field 'llYxAmount'", LinearLayout.class);
        target.llFee = Utils.findRequiredViewAsType(source, R.id.ll_sk_fee, "field 'llFee'", LinearLayout.class);
        target.llSecondary = Utils.findRequiredViewAsType(source, R.id.ll_secondary_merchant, "field 'llSecondary'", LinearLayout.class);
        target.llFirstTiee = Utils.findRequiredViewAsType(source, R.id.ll_first_tier_merchant, "field 'llFirstTiee'", LinearLayout.class);
        target.llMerchantRz = Utils.findRequiredViewAsType(source, R.id.ll_first_tier_merchant_rz, "field 'llMerchantRz'", LinearLayout.class);
        target.llPlatformShop = Utils.findRequiredViewAsType(source, R.id.ll_platform_shop, "field 'llPlatformShop'", LinearLayout.class);
        target.llAntiCommission = Utils.findRequiredViewAsType(source, R.id.ll_anti_commission, "field 'llAntiCommission'", LinearLayout.class);
        target.llCreditAmount = Utils.findRequiredViewAsType(source, R.id.ll_credit_amount, "field 'llCreditAmount'", LinearLayout.class);
        target.llYxTkFee = Utils.findRequiredViewAsType(source, R.id.ll_yx_tk_fee, "field 'llYxTkFee'", LinearLayout.class);
        target.llTkFee = Utils.findRequiredViewAsType(source, R.id.ll_th_fee, "field 'llTkFee'", LinearLayout.class);
        target.llBillAmount = Utils.findRequiredViewAsType(source, R.id.ll_bill_account_amount, "field 'llBillAmount'", LinearLayout.class);
        target.llOtherSkFee = Utils.findRequiredViewAsType(source, R.id.ll_other_sk_fee, "field 'llOtherSkFee'", LinearLayout.class);
        target.tvCommission = Utils.findRequiredViewAsType(source, R.id.tv_bill_commission, "field 'tvCommission'", TextView.class);
        target.tvCreditAmount = Utils.findRequiredViewAsType(source, R.id.tv_bill_credit_amount, "field 'tvCreditAmount'", TextView.class);
        target.tvTotalCommission = Utils.findRequiredViewAsType(source, R.id.tv_bill_total_commission, "field 'tvTotalCommission'", TextView.class);
        target.tvTotalTwoMerchant = Utils.findRequiredViewAsType(source, R.id.tv_bill_total_two_merchant, "field 'tvTotalTwoMerchant'", TextView.class);
        target.tvTotalOneMerchant = Utils.findRequiredViewAsType(source, R.id.tv_bill_total_one_merchant_rz, "field 'tvTotalOneMerchant'", TextView.class);
        target.tvTotalPlatformMerchant = Utils.findRequiredViewAsType(source, R.id.tv_bill_total_platform_merchant, "field 'tvTotalPlatformMerchant'", TextView.class);
        target.tvBillOtherFee = Utils.findRequiredViewAsType(source, R.id.tv_bill_other_fee, "field 'tvBillOtherFee'", TextView.class);
        target.rbBillBank = Utils.findRequiredViewAsType(source, R.id.rb_sz_bill_bank, "field 'rbBillBank'", RadioButton.class);
        target.rbBillSZ = Utils.findRequiredViewAsType(source, R.id.rb_sz_bill_sz, "field 'rbBillSZ'", RadioButton.class);

        // This view is bound only for its click and is never cast, so its widget type does not
        // matter. The description names just the method, so a missing id reports that onClick
        // binding.
        this.viewAccountGs = Utils.findRequiredView(source, R.id.tv_bill_account_gs, "method 'onClick'");
        this.viewAccountGs.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Any subclass that overrides unbind must call this implementation, or the fields and
     * listeners set here stay in place.
     */
    @Override
    @CallSuper
    public void unbind() {
        // The target is copied into a local before the field is cleared, so its fields can still
        // be reached after this.target becomes null.
        BillFragment target = this.target;
        // A null target means unbind has already run. For example, a first call returns normally,
        // and a second call on the same instance throws "Bindings already cleared."
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            // Nulling the view fields drops the fragment's references to the old view tree.
            // Fragment code that uses these fields after unbind gets a NullPointerException
            // instead of updating detached views.
            target.tvTitle = null;
            target.tvDate = null;
            target.tvAccountAmount = null;
            target.tvTotalInTxnAcctAmt = null;
            target.tvTotalIncentiveAmt = null;
            target.tvAmount = null;
            target.tvMarket = null;
            target.tvRefund = null;
            target.tvFee = null;
            target.tvThFee = null;
            target.tvStatus = null;
            target.rvDetails = null;
            target.mSLayout = null;
            target.tvNo = null;
            target.tvData = null;
            target.rlBill = null;
            target.llTotal = null;
            target.llBranches = null;
            target.llTime = null;
            target.llRtzt = null;
            target.svLogin = null;
            target.llBill = null;
            target.llStatistics = null;
            target.llTitle = null;
            target.llBillTop = null;
            target.llRefund = null;
            target.llYxAmount = null;
            target.llFee = null;
            target.llSecondary = null;
            target.llFirstTiee = null;
            target.llMerchantRz = null;
            target.llPlatformShop = null;
            target.llAntiCommission = null;
            target.llCreditAmount = null;
            target.llYxTkFee = null;
            target.llTkFee=null;
            target.llBillAmount=null;
            target.llOtherSkFee=null;
            target.tvCommission = null;
            target.tvCreditAmount = null;
            target.tvTotalCommission = null;
            target.tvTotalTwoMerchant = null;
            target.tvTotalOneMerchant = null;
            target.tvTotalPlatformMerchant = null;
            target.tvBillOtherFee = null;
            target.rbBillBank=null;
            target.rbBillSZ=null;
            // Each listener captures target, so removing it breaks the link from the old views
            // back to the fragment and stops a late click from reaching onClick after the fields
            // are cleared. Each reference is nulled right after its listener is removed.
            this.viewTitle.setOnClickListener(null);
            this.viewTitle = null;
            this.viewDate.setOnClickListener(null);
            this.viewDate = null;
            this.viewStatus.setOnClickListener(null);
            this.viewStatus = null;
            this.viewStatistics.setOnClickListener(null);
            this.viewStatistics = null;
            this.viewAccountGs.setOnClickListener(null);
            this.viewAccountGs = null;
        }
    }
}
