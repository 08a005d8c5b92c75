/*
 * Binds the activity's three list-screen fields to views found by id in the given source view.
 * Each lookup fails at once if a view is missing or of the wrong type. unbind() releases the
 * target and nulls those fields. A second unbind() throws instead of running again.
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

public class ShopClerkManagementActivity_ViewBinding implements Unbinder {
  private ShopClerkManagementActivity target;

  @UiThread
  public ShopClerkManagementActivity_ViewBinding(ShopClerkManagementActivity target,
      View source) {
    this.target = target;

    target.lvShopClerk = Utils.findRequiredViewAsType(source, R.id.lv_shop_clerk_list, "field 'lvShopClerk'", RecyclerView.class);
    target.mSLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSLayout'", SwipeRefreshLayout.class);
    target.tvData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvData'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopClerkManagementActivity target = this.target;
    // The target is cleared before the fields are nulled, so a repeated call reaches this check
    // and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvShopClerk = null;
    target.mSLayout = null;
    target.tvData = null;
  }
}
