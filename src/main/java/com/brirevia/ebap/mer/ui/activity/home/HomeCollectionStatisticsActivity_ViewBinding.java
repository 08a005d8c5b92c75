package com.brirevia.ebap.mer.ui.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.ui.view.StickHeadScrollView;

/**
 * Binds the views and the clicks of HomeCollectionStatisticsActivity, and releases them in unbind.
 */
public class HomeCollectionStatisticsActivity_ViewBinding implements Unbinder {
    private HomeCollectionStatisticsActivity target;

    /**
     * These views are kept only so that unbind can remove the click listeners set on them.
     */
    private View viewTvStatisticsAssistant;
    private View viewTvStatisticsAssistantDay;

    @UiThread
    public HomeCollectionStatisticsActivity_ViewBinding(HomeCollectionStatisticsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HomeCollectionStatisticsActivity_ViewBinding(final HomeCollectionStatisticsActivity target, View source) {
        this.target = target;

        View view;
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
        // tv_statistics_assistant is bound both as a field and as a click view. The same holds for
        // tv_statistics_assistant_day.
        target.tvAssistant = Utils.findRequiredViewAsType(source, R.id.tv_statistics_assistant, "field 'tvAssistant'", TextView.class);
        target.tvAssistantDay = Utils.findRequiredViewAsType(source, R.id.tv_statistics_assistant_day, "field 'tvAssistantDay'", TextView.class);
        target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
        target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
        target.wvStatistics = Utils.findRequiredViewAsType(source, R.id.wv_statistics, "field 'wvStatistics'", WebView.class);
        target.rvStatistics = Utils.findRequiredViewAsType(source, R.id.rv_statistics, "field 'rvStatistics'", RecyclerView.class);
        target.tvDayStatisticsAmount = Utils.findRequiredViewAsType(source, R.id.tv_day_statistics_amount, "field 'tvDayStatisticsAmount'", TextView.class);
        target.tvDayStatisticsNumber = Utils.findRequiredViewAsType(source, R.id.tv_day_statistics_number, "field 'tvDayStatisticsNumber'", TextView.class);
        target.tvDayAmount = Utils.findRequiredViewAsType(source, R.id.tv_day_amount, "field 'tvDayAmount'", TextView.class);
        target.llStaistics = Utils.findRequiredViewAsType(source, R.id.ll_staistics, "field 'llStaistics'", LinearLayout.class);
        target.svStatistics = Utils.findRequiredViewAsType(source, R.id.sv_statistics, "field 'svStatistics'", StickHeadScrollView.class);
        // The "method 'onClick'" text only names the missing binding in the exception thrown when
        // the id is absent.
        view = Utils.findRequiredView(source, R.id.tv_statistics_assistant, "method 'onClick'");
        viewTvStatisticsAssistant = view;
        // DebouncingOnClickListener ignores a click that follows another before the main thread
        // moves on. A quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Both views call the same onClick, which must tell them apart by the id of p0.
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_statistics_assistant_day, "method 'onClick'");
        viewTvStatisticsAssistantDay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeCollectionStatisticsActivity target = this.target;
        // A second unbind throws. target is cleared before the fields, so that check holds.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvDate = null;
        target.tvAssistant = null;
        target.tvAssistantDay = null;
        target.tvAmount = null;
        target.tvNumber = null;
        target.wvStatistics = null;
        target.rvStatistics = null;
        target.tvDayStatisticsAmount = null;
        target.tvDayStatisticsNumber = null;
        target.tvDayAmount = null;
        target.llStaistics = null;
        target.svStatistics = null;

        // The listeners hold target, so they are removed as well as the fields. Otherwise a view
        // that outlives this binding would keep the activity.
        viewTvStatisticsAssistant.setOnClickListener(null);
        viewTvStatisticsAssistant = null;
        viewTvStatisticsAssistantDay.setOnClickListener(null);
        viewTvStatisticsAssistantDay = null;
    }
}
