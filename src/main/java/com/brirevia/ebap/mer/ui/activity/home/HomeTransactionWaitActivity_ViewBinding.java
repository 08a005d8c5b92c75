/*
 * Binds the payment-wait screen's two amount texts, order row and status text into
 * HomeTransactionWaitActivity's fields, and nulls them again in unbind; no click listeners are
 * attached.
 */
package com.brirevia.ebap.mer.ui.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirevia.ebap.mer.R;

public class HomeTransactionWaitActivity_ViewBinding implements Unbinder {
  private HomeTransactionWaitActivity target;

  @UiThread
  public HomeTransactionWaitActivity_ViewBinding(HomeTransactionWaitActivity target, View source) {
    // Each lookup throws if its id is absent from the layout or the view is not of the requested
    // type.
    this.target = target;

    target.tvWait = Utils.findRequiredViewAsType(source, R.id.tv_wait_amount, "field 'tvWait'", TextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_text_amount, "field 'tvAmount'", TextView.class);
    target.llORderId = Utils.findRequiredViewAsType(source, R.id.ll_orderId, "field 'llORderId'", LinearLayout.class);
    target.tvPay = Utils.findRequiredViewAsType(source, R.id.tv_wait_pay, "field 'tvPay'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeTransactionWaitActivity target = this.target;
    // Once target has been cleared, a repeated unbind throws instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvWait = null;
    target.tvAmount = null;
    target.llORderId = null;
    target.tvPay = null;
  }
}
