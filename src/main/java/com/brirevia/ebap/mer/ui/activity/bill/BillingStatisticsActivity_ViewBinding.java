/*
 * Connects BillingStatisticsActivity's five view fields to views in its layout. The constructor
 * finds each id in the given root view, checks its type and stores it on the target. unbind sets
 * every one of these fields back to null so the activity no longer holds the views.
 */
package com.brirevia.ebap.mer.ui.activity.bill;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirevia.ebap.mer.R;

public class BillingStatisticsActivity_ViewBinding implements Unbinder {
    private BillingStatisticsActivity target;

    @UiThread
    public BillingStatisticsActivity_ViewBinding(BillingStatisticsActivity target, View source) {
        this.target = target;

        // Each required lookup fails at bind time if its id is missing or the view is of another
        // type, so the layout must contain all five views.
        target.rvStatistics = Utils.findRequiredViewAsType(source, R.id.rv_bill_statistics, "field 'rvStatistics'", RecyclerView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_bill_date, "field 'tvDate'", TextView.class);
        target.tvStatisticsDay = Utils.findRequiredViewAsType(source, R.id.tv_bill_statistics_day, "field 'tvStatisticsDay'", TextView.class);
        target.tvDayAmount = Utils.findRequiredViewAsType(source, R.id.tv_bill_statistics_date_amount, "field 'tvDayAmount'", TextView.class);
        // The WebView bound here is the one that initData configures and loads the chart page
        // into.
        target.wvStatistics = Utils.findRequiredViewAsType(source, R.id.wv_statistics, "field 'wvStatistics'", WebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BillingStatisticsActivity target = this.target;
        // A second unbind finds target already null and throws, so each binding can be unbound
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // All five bound fields are cleared, matching the five lookups in the constructor.
        target.rvStatistics = null;
        target.tvDate = null;
        target.tvStatisticsDay = null;
        target.tvDayAmount = null;
        target.wvStatistics = null;
    }
}
