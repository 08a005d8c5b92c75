/*
 * Looks up the branch list, the refresh layout and the no-data label, assigns them to the
 * activity's fields, and clears those fields again in unbind.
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

public class ShopBranchesListActivity_ViewBinding implements Unbinder {
  private ShopBranchesListActivity target;

  @UiThread
  public ShopBranchesListActivity_ViewBinding(ShopBranchesListActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type, so all three fields
    // are non-null once the constructor returns.
    target.lvBrancher = Utils.findRequiredViewAsType(source, R.id.lv_shop_branches_list, "field 'lvBrancher'", RecyclerView.class);
    target.mSLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSLayout'", SwipeRefreshLayout.class);
    target.tvData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvData'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopBranchesListActivity target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvBrancher = null;
    target.mSLayout = null;
    target.tvData = null;
  }
}
