/*
 * Connects the fixed-consumption layout to its activity. The two amount fields, the two mode
 * toggles and the amount row are assigned to the activity's fields. The toggles, the next button
 * and the help icon all send clicks to the single onClick, which tells them apart by view id. The
 * listeners are debounced, so rapid repeated taps are collapsed. unbind clears the fields and
 * listeners exactly once, and calling it again throws.
 */
package com.brirevia.ebap.mer.ui.activity.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirevia.ebap.mer.R;

public class ShopFixedConsumptionActivity_ViewBinding implements Unbinder {
    private ShopFixedConsumptionActivity target;

    /**
     * Held so that unbind can remove the listeners; the toggle views are the same objects assigned
     * to tvDtCode and tvJtCode.
     */
    private View viewDtCode;
    private View viewJtCode;
    private View viewNext;
    private View viewFixedWh;

    @UiThread
    public ShopFixedConsumptionActivity_ViewBinding(final ShopFixedConsumptionActivity target, View source) {
        this.target = target;

        View view;
        target.evYjAmount = Utils.findRequiredViewAsType(source, R.id.ev_offer_rule_main_amount, "field 'evYjAmount'", EditText.class);
        target.evGdAmount = Utils.findRequiredViewAsType(source, R.id.ev_offer_rule_max_amount, "field 'evGdAmount'", EditText.class);
        // Each toggle is both a field and a click target, so one lookup is followed by a typed
        // cast instead of a second lookup.
        view = Utils.findRequiredView(source, R.id.tv_fixed_code_dt, "field 'tvDtCode' and method 'onClick'");
        target.tvDtCode = Utils.castView(view, R.id.tv_fixed_code_dt, "field 'tvDtCode'", TextView.class);
        viewDtCode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_fixed_code_jt, "field 'tvJtCode' and method 'onClick'");
        target.tvJtCode = Utils.castView(view, R.id.tv_fixed_code_jt, "field 'tvJtCode'", TextView.class);
        viewJtCode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // llYuan is bound from id tv_yuan_txAmt as a LinearLayout; a view of another type there
        // fails at bind time.
        target.llYuan = Utils.findRequiredViewAsType(source, R.id.tv_yuan_txAmt, "field 'llYuan'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_next, "method 'onClick'");
        viewNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_fixed_wh, "method 'onClick'");
        viewFixedWh = view;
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
        ShopFixedConsumptionActivity target = this.target;
        // Guards against a double unbind; the target is cleared first, so any later call hits this
        // check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.evYjAmount = null;
        target.evGdAmount = null;
        target.tvDtCode = null;
        target.tvJtCode = null;
        target.llYuan = null;

        viewDtCode.setOnClickListener(null);
        viewDtCode = null;
        viewJtCode.setOnClickListener(null);
        viewJtCode = null;
        viewNext.setOnClickListener(null);
        viewNext = null;
        viewFixedWh.setOnClickListener(null);
        viewFixedWh = null;
    }
}
