/*
 * Attaches the four views the management screen uses to its fields by id, and clears them on
 * unbind. Each lookup is required and typed, so a missing or wrongly typed view fails in the
 * constructor. After unbind the activity's fields are null, and a second unbind throws
 * IllegalStateException.
 */
package com.brirevia.ebap.mer.ui.activity.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirevia.ebap.mer.R;

public class ShopMarketManageActivity_ViewBinding implements Unbinder {
  private ShopMarketManageActivity target;

  @UiThread
  public ShopMarketManageActivity_ViewBinding(ShopMarketManageActivity target, View source) {
    this.target = target;

    target.lvMarket = Utils.findRequiredViewAsType(source, R.id.lv_shop_market_manage_list, "field 'lvMarket'", RecyclerView.class);
    target.mSLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSLayout'", SwipeRefreshLayout.class);
    target.tvData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvData'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_top_right, "field 'tvRight'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopMarketManageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any repeat call fail the null check above.
    this.target = null;

    target.lvMarket = null;
    target.mSLayout = null;
    target.tvData = null;
    target.tvRight = null;
  }
}
