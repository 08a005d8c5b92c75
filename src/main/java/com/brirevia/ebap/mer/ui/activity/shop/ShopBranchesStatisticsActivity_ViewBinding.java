/*
 * Connects ShopBranchesStatisticsActivity to its layout. The constructor looks up each bound view
 * in source and assigns it to the matching field; the lookup fails with the given field
 * description if a view is missing or of the wrong type. It also routes clicks on the date label
 * to onClick. unbind reverses this by nulling every field and the click listener, and it may run
 * only once per binding.
 */
package com.brirevia.ebap.mer.ui.activity.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirevia.ebap.mer.R;

/**
 * 分店交易统计
 */
public class ShopBranchesStatisticsActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the binding as already released.
     */
    private ShopBranchesStatisticsActivity target;

    /**
     * Kept so that unbind can detach the click listener from the date label.
     */
    private View statisticsDateView;

    @UiThread
    public ShopBranchesStatisticsActivity_ViewBinding(final ShopBranchesStatisticsActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_statistics_date, "field 'tvDate' and method 'onClick'");
        target.tvDate = Utils.castView(view, R.id.tv_statistics_date, "field 'tvDate'", TextView.class);
        statisticsDateView = view;
        // DebouncingOnClickListener drops rapid repeat taps before forwarding to onClick, so one
        // burst of taps does not open the picker twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_branches_account_amount, "field 'tvAmount'", TextView.class);
        target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_branches_number, "field 'tvNumber'", TextView.class);
        target.tvTransactionAmount = Utils.findRequiredViewAsType(source, R.id.tv_branches_amount, "field 'tvTransactionAmount'", TextView.class);
        target.rvStatistics = Utils.findRequiredViewAsType(source, R.id.rv_statistics, "field 'rvStatistics'", RecyclerView.class);
        target.mSLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSLayout'", SwipeRefreshLayout.class);
        target.tvData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvData'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ShopBranchesStatisticsActivity target = this.target;
        // A second unbind fails fast instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvDate = null;
        target.tvAmount = null;
        target.tvNumber = null;
        target.tvTransactionAmount = null;
        target.rvStatistics = null;
        target.mSLayout = null;
        target.tvData = null;

        // Removing the listener drops its captured reference to the activity.
        statisticsDateView.setOnClickListener(null);
        statisticsDateView = null;
    }
}
