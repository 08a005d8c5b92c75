/*
 * Binds the receipt screen's two amount fields by id and type, and routes taps on the next button
 * through a debouncing listener to the activity's onClick. unbind clears both fields, detaches the
 * listener and nulls the target, so it may run only once; a second call throws
 * IllegalStateException.
 */
package com.brirevia.ebap.mer.ui.activity.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirevia.ebap.mer.R;

public class ShopMarketReceiptActivity_ViewBinding implements Unbinder {
  private ShopMarketReceiptActivity target;

  /**
   * Kept only so that unbind can remove its click listener.
   */
  private View nextView;

  @UiThread
  public ShopMarketReceiptActivity_ViewBinding(ShopMarketReceiptActivity target, View source) {
    this.target = target;

    target.evOriginal = Utils.findRequiredViewAsType(source, R.id.et_original_amount, "field 'evOriginal'", EditText.class);
    target.evAmount = Utils.findRequiredViewAsType(source, R.id.et_amount, "field 'evAmount'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onClick'");
    nextView = view;
    // DebouncingOnClickListener drops taps that arrive in quick succession, so a double tap does
    // not validate and launch twice.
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
    ShopMarketReceiptActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.evOriginal = null;
    target.evAmount = null;

    nextView.setOnClickListener(null);
    nextView = null;
  }
}
