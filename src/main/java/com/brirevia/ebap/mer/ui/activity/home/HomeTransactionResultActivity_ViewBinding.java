/*
 * Binds the transaction result screen's list, amount and status views into the activity's fields,
 * and routes taps on the carry-out button to the activity's onClick; unbind undoes both.
 */
package com.brirevia.ebap.mer.ui.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.ui.view.ListviewScorllivew;

public class HomeTransactionResultActivity_ViewBinding implements Unbinder {
  private HomeTransactionResultActivity target;

  /**
   * Kept only so unbind can detach the click listener, because the activity holds no field for
   * this button.
   */
  private View carryOutButton;

  @UiThread
  public HomeTransactionResultActivity_ViewBinding(HomeTransactionResultActivity target,
      View source) {
    this.target = target;

    // Each required lookup throws if the id is missing from the layout or the view has another
    // type, and the message names the field, so a layout mismatch fails at bind time.
    target.lsDetail = Utils.findRequiredViewAsType(source, R.id.ls_transaction_result_list, "field 'lsDetail'", ListviewScorllivew.class);
    target.tvTxnAmt = Utils.findRequiredViewAsType(source, R.id.tv_transaction_result_txAmt, "field 'tvTxnAmt'", TextView.class);
    target.tvZt = Utils.findRequiredViewAsType(source, R.id.tv_transaction_result_zt, "field 'tvZt'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_carry_out, "method 'onClick'");
    carryOutButton = view;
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
    HomeTransactionResultActivity target = this.target;
    // The first unbind nulls target, so a second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lsDetail = null;
    target.tvTxnAmt = null;
    target.tvZt = null;

    carryOutButton.setOnClickListener(null);
    carryOutButton = null;
  }
}
