/*
 * Connects the activity's annotated fields to views in the given layout and sends clicks on the
 * shop, user and submit buttons to its onClick. The constructor does the lookups and listener
 * setup once; unbind clears the fields and listeners and may be called only once.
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
import com.brirevia.ebap.mer.ui.view.MultiGridView;

public class ShopRestrictionRuleActivity_ViewBinding implements Unbinder {
    /**
     * Cleared in unbind; a null value marks the bindings as already released.
     */
    private ShopRestrictionRuleActivity target;

    /**
     * The clickable views are kept so unbind can remove their listeners.
     */
    private View tvShopView;
    private View tvUserView;
    private View submitView;

    @UiThread
    public ShopRestrictionRuleActivity_ViewBinding(final ShopRestrictionRuleActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws an exception naming the field and method when the id is absent,
        // so a layout mismatch shows up at bind time.
        view = Utils.findRequiredView(source, R.id.tv_shop_code, "field 'tvShop' and method 'onClick'");
        target.tvShop = Utils.castView(view, R.id.tv_shop_code, "field 'tvShop'", TextView.class);
        tvShopView = view;
        // DebouncingOnClickListener drops a further click that arrives before the previous one has
        // been handled, so a quick double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_user_code, "field 'tvUser' and method 'onClick'");
        target.tvUser = Utils.castView(view, R.id.tv_user_code, "field 'tvUser'", TextView.class);
        tvUserView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.evToDayFrequency = Utils.findRequiredViewAsType(source, R.id.et_to_day_frequency, "field 'evToDayFrequency'", EditText.class);
        target.evMarketFrequency = Utils.findRequiredViewAsType(source, R.id.et_market_frequency, "field 'evMarketFrequency'", EditText.class);
        target.evToDayNumber = Utils.findRequiredViewAsType(source, R.id.et_to_day_number, "field 'evToDayNumber'", EditText.class);
        target.evMarketNumber = Utils.findRequiredViewAsType(source, R.id.et_market_number, "field 'evMarketNumber'", EditText.class);
        target.gvTrans = Utils.findRequiredViewAsType(source, R.id.gv_trans, "field 'gvTrans'", MultiGridView.class);
        target.llUserXz = Utils.findRequiredViewAsType(source, R.id.ll_user_xz, "field 'llUserXz'", LinearLayout.class);
        target.llShopXz = Utils.findRequiredViewAsType(source, R.id.ll_shop_xz, "field 'llShopXz'", LinearLayout.class);
        // Submit has no field in the activity; only its view is kept here.
        view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onClick'");
        submitView = view;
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
        ShopRestrictionRuleActivity target = this.target;
        // A second call finds target null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvShop = null;
        target.tvUser = null;
        target.evToDayFrequency = null;
        target.evMarketFrequency = null;
        target.evToDayNumber = null;
        target.evMarketNumber = null;
        target.gvTrans = null;
        target.llUserXz = null;
        target.llShopXz = null;

        // Removing the listeners stops later clicks from reaching the released activity.
        tvShopView.setOnClickListener(null);
        tvShopView = null;
        tvUserView.setOnClickListener(null);
        tvUserView = null;
        submitView.setOnClickListener(null);
        submitView = null;
    }
}
