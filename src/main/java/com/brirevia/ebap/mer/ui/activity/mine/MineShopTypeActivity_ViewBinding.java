/*
 * Binds MineShopTypeActivity's RecyclerView from the given root view and clears it in unbind,
 * which throws if called a second time.
 */
package com.brirevia.ebap.mer.ui.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirevia.ebap.mer.R;

public class MineShopTypeActivity_ViewBinding implements Unbinder {
  private MineShopTypeActivity activity;

  @UiThread
  public MineShopTypeActivity_ViewBinding(MineShopTypeActivity activity, View view) {
    this.activity = activity;

    // Throws if the layout has no RecyclerView with this id, or if the view found there is not a
    // RecyclerView.
    activity.rvType = Utils.findRequiredViewAsType(view, R.id.rv_shop_type_list, "field 'rvType'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineShopTypeActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    activity.rvType = null;
  }
}
