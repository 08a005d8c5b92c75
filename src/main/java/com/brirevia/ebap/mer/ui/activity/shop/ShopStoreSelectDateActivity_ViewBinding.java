package com.brirevia.ebap.mer.ui.activity.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirevia.ebap.mer.R;

/**
 * Binds the views and the clicks of ShopStoreSelectDateActivity, and releases them in unbind.
 */
public class ShopStoreSelectDateActivity_ViewBinding implements Unbinder {
    private ShopStoreSelectDateActivity target;

    private View viewBtnCarryOut;
    private View viewTvSelectDateMonth;
    private View viewTvSelectDateType;
    private View viewRlDate;

    @UiThread
    public ShopStoreSelectDateActivity_ViewBinding(ShopStoreSelectDateActivity target) {
        // Binds against the window's decor view, so all views of the content layout are reachable.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShopStoreSelectDateActivity_ViewBinding(final ShopStoreSelectDateActivity target, View source) {
        this.target = target;

        View view;
        // The type, month and date views are both fields and click sources. All four listeners
        // call the same onClick, which must branch on the view id.
        target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_select_date_type, "field 'tvType'", TextView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_select_date_date, "field 'tvDate'", TextView.class);
        target.tvMonth = Utils.findRequiredViewAsType(source, R.id.tv_select_date_month, "field 'tvMonth'", TextView.class);
        target.tvStart = Utils.findRequiredViewAsType(source, R.id.tv_date_start, "field 'tvStart'", TextView.class);
        target.tvEnd = Utils.findRequiredViewAsType(source, R.id.tv_date_end, "field 'tvEnd'", TextView.class);
        target.rlMonth = Utils.findRequiredViewAsType(source, R.id.ll_select_date_month, "field 'rlMonth'", LinearLayout.class);
        target.rlDate = Utils.findRequiredViewAsType(source, R.id.rl_date, "field 'rlDate'", RelativeLayout.class);
        // A missing id or a view of the wrong type throws here at bind time.
        view = Utils.findRequiredView(source, R.id.btn_carry_out, "method 'onClick'");
        viewBtnCarryOut = view;
        // Each view gets its own debouncing listener, so rapid repeat clicks on it call onClick
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_select_date_month, "method 'onClick'");
        viewTvSelectDateMonth = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_select_date_type, "method 'onClick'");
        viewTvSelectDateType = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_date, "method 'onClick'");
        viewRlDate = view;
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
        ShopStoreSelectDateActivity target = this.target;
        // A second unbind throws. The target is cleared first so that later calls fail here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvType = null;
        target.tvDate = null;
        target.tvMonth = null;
        target.tvStart = null;
        target.tvEnd = null;
        target.rlMonth = null;
        target.rlDate = null;

        // Listeners are removed so the views stop holding the activity through the anonymous
        // classes.
        viewBtnCarryOut.setOnClickListener(null);
        viewBtnCarryOut = null;
        viewTvSelectDateMonth.setOnClickListener(null);
        viewTvSelectDateMonth = null;
        viewTvSelectDateType.setOnClickListener(null);
        viewTvSelectDateType = null;
        viewRlDate.setOnClickListener(null);
        viewRlDate = null;
    }
}
