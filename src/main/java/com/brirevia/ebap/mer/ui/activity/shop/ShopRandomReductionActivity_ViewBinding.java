/*
 * Ties ShopRandomReductionActivity's llAddHotel field and its next button to views in the inflated
 * layout. The constructor finds both required views by id and routes next clicks through a
 * debouncing listener to target.onClick. unbind nulls the field and detaches the listener, and a
 * second call throws IllegalStateException.
 */
package com.brirevia.ebap.mer.ui.activity.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirevia.ebap.mer.R;

public class ShopRandomReductionActivity_ViewBinding implements Unbinder {
  private ShopRandomReductionActivity target;

  /**
   * The next button is kept only so unbind can remove its listener.
   */
  private View viewNext;

  @UiThread
  public ShopRandomReductionActivity_ViewBinding(final ShopRandomReductionActivity target,
      View source) {
    this.target = target;

    View view;
    target.llAddHotel = Utils.findRequiredViewAsType(source, R.id.ll_addView, "field 'llAddHotel'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onClick'");
    viewNext = view;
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
    ShopRandomReductionActivity target = this.target;
    // target is nulled by the first unbind, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llAddHotel = null;

    viewNext.setOnClickListener(null);
    viewNext = null;
  }
}
