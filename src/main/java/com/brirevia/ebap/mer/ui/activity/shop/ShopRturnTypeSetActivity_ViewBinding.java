/*
 * Binds two text views of ShopRturnTypeSetActivity to its fields and sends clicks on either one to
 * the activity's single onClick, which must tell them apart by view id. unbind reverses both steps
 * and can run only once.
 */
package com.brirevia.ebap.mer.ui.activity.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirevia.ebap.mer.R;

public class ShopRturnTypeSetActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null marks the bindings as cleared.
   */
  private ShopRturnTypeSetActivity target;

  /**
   * Kept only so unbind can detach this view's click listener; the matching field on the activity
   * is cleared separately.
   */
  private View tvReturnTypeView;

  private View tvReturnTypeXView;

  @UiThread
  public ShopRturnTypeSetActivity_ViewBinding(final ShopRturnTypeSetActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_return_type, "field 'tvClerk' and method 'onClick'");
    target.tvClerk = Utils.castView(view, R.id.tv_return_type, "field 'tvClerk'", TextView.class);
    tvReturnTypeView = view;
    // The ButterKnife debouncing listener drops rapid repeat clicks before calling doClick, so
    // onClick runs once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_return_type_x, "field 'tv_return_type_x' and method 'onClick'");
    target.tv_return_type_x = Utils.castView(view, R.id.tv_return_type_x, "field 'tv_return_type_x'", TextView.class);
    tvReturnTypeXView = view;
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
    ShopRturnTypeSetActivity target = this.target;
    // Nulling target before clearing anything makes a second unbind throw instead of acting on
    // fields that are already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvClerk = null;
    target.tv_return_type_x = null;

    // Removing the listeners drops the anonymous classes that capture the activity, so the views
    // no longer hold it.
    tvReturnTypeView.setOnClickListener(null);
    tvReturnTypeView = null;
    tvReturnTypeXView.setOnClickListener(null);
    tvReturnTypeXView = null;
  }
}
