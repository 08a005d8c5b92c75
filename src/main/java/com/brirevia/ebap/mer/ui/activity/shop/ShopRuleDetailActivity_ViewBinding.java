/*
 * Looks up each required view of ShopRuleDetailActivity in the inflated layout and stores it in
 * the matching activity field, then clears those fields again on unbind. No click listeners are
 * attached, so unbind only nulls fields.
 */
package com.brirevia.ebap.mer.ui.activity.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.ui.view.ListviewScorllivew;
import com.brirevia.ebap.mer.ui.view.MultiGridView;

public class ShopRuleDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null so a repeat call is caught.
   */
  private ShopRuleDetailActivity target;

  @UiThread
  public ShopRuleDetailActivity_ViewBinding(ShopRuleDetailActivity target, View source) {
    this.target = target;

    // The ButterKnife required lookup fails with an error naming the field when the id is absent
    // from the layout or the view is not of the given class.
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_market_manage_number, "field 'tvNumber'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_market_manage_name, "field 'tvName'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_market_manage_type, "field 'tvType'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_market_manage_date, "field 'tvDate'", TextView.class);
    target.tvBudget = Utils.findRequiredViewAsType(source, R.id.tv_operation_budget, "field 'tvBudget'", TextView.class);
    target.cbPeriod = Utils.findRequiredViewAsType(source, R.id.cb_shop_rule_period, "field 'cbPeriod'", CheckBox.class);
    target.tvShopXz = Utils.findRequiredViewAsType(source, R.id.tv_shop_xz, "field 'tvShopXz'", TextView.class);
    target.tvJtYx = Utils.findRequiredViewAsType(source, R.id.tv_jt_yx, "field 'tvJtYx'", TextView.class);
    // ListviewScorllivew and MultiGridView are project view classes; the lookup casts to them the
    // same way as to TextView.
    target.lvOfferRule = Utils.findRequiredViewAsType(source, R.id.ls_shop_offer_rule, "field 'lvOfferRule'", ListviewScorllivew.class);
    target.tvUserRule = Utils.findRequiredViewAsType(source, R.id.tv_user_rule, "field 'tvUserRule'", TextView.class);
    target.tvShopRule = Utils.findRequiredViewAsType(source, R.id.tv_shop_rule, "field 'tvShopRule'", TextView.class);
    target.tvShopBranches = Utils.findRequiredViewAsType(source, R.id.tv_shop_rule_detail, "field 'tvShopBranches'", TextView.class);
    target.tvRuleTitle = Utils.findRequiredViewAsType(source, R.id.tv_user_rule_title, "field 'tvRuleTitle'", TextView.class);
    target.tvOfferRule = Utils.findRequiredViewAsType(source, R.id.tv_offer_rule, "field 'tvOfferRule'", TextView.class);
    target.tvLimitRule = Utils.findRequiredViewAsType(source, R.id.tv_limit_rule, "field 'tvLimitRule'", TextView.class);
    target.gvTrans = Utils.findRequiredViewAsType(source, R.id.gv_trans, "field 'gvTrans'", MultiGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopRuleDetailActivity target = this.target;
    // Calling unbind twice throws here rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled, so the activity no longer points at its views
    // once unbound.
    target.tvNumber = null;
    target.tvName = null;
    target.tvType = null;
    target.tvDate = null;
    target.tvBudget = null;
    target.cbPeriod = null;
    target.tvShopXz = null;
    target.tvJtYx = null;
    target.lvOfferRule = null;
    target.tvUserRule = null;
    target.tvShopRule = null;
    target.tvShopBranches = null;
    target.tvRuleTitle = null;
    target.tvOfferRule = null;
    target.tvLimitRule = null;
    target.gvTrans = null;
  }
}
