/*
 * Ties ShopOperationListActivity's three view fields and its two buttons to views in the inflated
 * layout. The constructor finds each required view by id, fills the fields, and routes clicks on
 * both buttons through debouncing listeners to target.onClick. unbind undoes all of this by
 * nulling the fields and detaching the listeners, and it may be called only once.
 */
package com.brirevia.ebap.mer.ui.activity.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirevia.ebap.mer.R;

public class ShopOperationListActivity_ViewBinding implements Unbinder {
  private ShopOperationListActivity target;

  /**
   * Buttons are kept here only so unbind can detach their click listeners.
   */
  private View viewGiveUp;

  private View viewCarryOn;

  @UiThread
  public ShopOperationListActivity_ViewBinding(final ShopOperationListActivity target, View source) {
    this.target = target;

    View view;
    // The field names given here appear in the error raised when a required view is missing from
    // the layout.
    target.lvOperation = Utils.findRequiredViewAsType(source, R.id.lv_operation_list, "field 'lvOperation'", RecyclerView.class);
    target.mSLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSLayout'", SwipeRefreshLayout.class);
    target.tvData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvData'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_give_up, "method 'onClick'");
    viewGiveUp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_carry_on, "method 'onClick'");
    viewCarryOn = view;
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
    ShopOperationListActivity target = this.target;
    // A second unbind call fails here, because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvOperation = null;
    target.mSLayout = null;
    target.tvData = null;

    viewGiveUp.setOnClickListener(null);
    viewGiveUp = null;
    viewCarryOn.setOnClickListener(null);
    viewCarryOn = null;
  }
}
