/*
 * Connects two tappable views in the market list screen to the activity's single onClick handler,
 * and removes that wiring on unbind. The constructor looks each view up by id, keeps it in a field
 * and installs a debouncing click listener. unbind may run only once, because it nulls the target
 * and clears both listeners.
 */
package com.brirevia.ebap.mer.ui.activity.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirevia.ebap.mer.R;

public class ShopMarketListActivity_ViewBinding implements Unbinder {
  private ShopMarketListActivity target;

  private View marketPzView;
  private View marketGlView;

  @UiThread
  public ShopMarketListActivity_ViewBinding(ShopMarketListActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_shop_market_pz, "method 'onClick'");
    marketPzView = view;
    // Both views forward to the same target.onClick, so the activity tells them apart by the
    // clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_shop_market_gl, "method 'onClick'");
    marketGlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopMarketListActivity target = this.target;
    // A second unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    marketPzView.setOnClickListener(null);
    marketPzView = null;
    marketGlView.setOnClickListener(null);
    marketGlView = null;
  }
}
