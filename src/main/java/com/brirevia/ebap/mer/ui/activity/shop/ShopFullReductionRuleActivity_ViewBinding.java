/*
 * Binds ShopFullReductionRuleActivity to its layout: the rule row container goes into llAddHotel
 * and taps on the next button go to the activity's onClick. unbind clears the field and the click
 * listener and may run only once per binding.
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

public class ShopFullReductionRuleActivity_ViewBinding implements Unbinder {
  private ShopFullReductionRuleActivity target;

  private View btnNextView;

  @UiThread
  public ShopFullReductionRuleActivity_ViewBinding(final ShopFullReductionRuleActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws if the layout has no view with this id, so a missing container fails at bind time
    // rather than later.
    target.llAddHotel = Utils.findRequiredViewAsType(source, R.id.ll_addView, "field 'llAddHotel'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onClick'");
    btnNextView = view;
    // The debouncing listener drops a repeated tap that arrives before it re-enables itself, so
    // one quick double tap triggers a single onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopFullReductionRuleActivity target = this.target;
    // A second unbind call fails here, as target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llAddHotel = null;

    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
