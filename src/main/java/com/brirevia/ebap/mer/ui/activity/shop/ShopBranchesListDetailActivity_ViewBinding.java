/*
 * ButterKnife binding for the detail activity: the constructor looks up lv_branches_list_detail in
 * the source view and assigns it to rvBasic, failing if the view is missing or has another type.
 */
package com.brirevia.ebap.mer.ui.activity.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.ui.view.ListviewScorllivew;

public class ShopBranchesListDetailActivity_ViewBinding implements Unbinder {
  private ShopBranchesListDetailActivity activity;

  @UiThread
  public ShopBranchesListDetailActivity_ViewBinding(ShopBranchesListDetailActivity activity,
      View source) {
    this.activity = activity;
    activity.rvBasic = Utils.findRequiredViewAsType(source, R.id.lv_branches_list_detail, "field 'rvBasic'", ListviewScorllivew.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopBranchesListDetailActivity target = this.activity;
    // Unbinding is one-shot; clearing the activity reference first makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    target.rvBasic = null;
  }
}
