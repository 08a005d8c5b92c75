/*
 * Assigns HomeSzMoneyReceiptActivity's annotated view fields from the inflated layout and routes
 * taps on the amount button to the activity's onClick. unbind undoes every assignment and removes
 * that listener.
 */
package com.brirevia.ebap.mer.ui.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirevia.ebap.mer.R;

public class HomeSzMoneyReceiptActivity_ViewBinding implements Unbinder {
  /**
   * Target activity; null after unbind, which is how a second unbind is detected.
   */
  private HomeSzMoneyReceiptActivity activity;

  /**
   * Kept so unbind can remove the click listener it installed.
   */
  private View clickView;

  @UiThread
  public HomeSzMoneyReceiptActivity_ViewBinding(HomeSzMoneyReceiptActivity activity, View source) {
    this.activity = activity;

    // Each required lookup throws, quoting the field name, if the view is missing or of another
    // type.
    activity.tvCodeAmount = Utils.findRequiredViewAsType(source, R.id.tv_pay_code_amount, "field 'tvCodeAmount'", TextView.class);
    activity.ivCode = Utils.findRequiredViewAsType(source, R.id.iv_receipt_code, "field 'ivCode'", ImageView.class);
    // tv_set_amount is looked up once and serves both as the tvAmount field and as the click
    // target; DebouncingOnClickListener forwards a tap to onClick and drops rapid repeat taps.
    clickView = Utils.findRequiredView(source, R.id.tv_set_amount, "field 'tvAmount' and method 'onClick'");
    activity.tvAmount = Utils.castView(clickView, R.id.tv_set_amount, "field 'tvAmount'", TextView.class);
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        activity.onClick(clicked);
      }
    });
    activity.rbTyScan = Utils.findRequiredViewAsType(source, R.id.rb_ty_scan, "field 'rbTyScan'", RadioButton.class);
    activity.rbSbScan = Utils.findRequiredViewAsType(source, R.id.rb_sb_scan, "field 'rbSbScan'", RadioButton.class);
    activity.lv_ty_tip = Utils.findRequiredViewAsType(source, R.id.lv_ty_tip, "field 'lv_ty_tip'", LinearLayout.class);
    activity.lv_sz_tip = Utils.findRequiredViewAsType(source, R.id.lv_sz_tip, "field 'lv_sz_tip'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeSzMoneyReceiptActivity activity = this.activity;
    // A second unbind throws instead of passing silently.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.tvCodeAmount = null;
    activity.ivCode = null;
    activity.tvAmount = null;
    activity.rbTyScan = null;
    activity.rbSbScan = null;
    activity.lv_ty_tip = null;
    activity.lv_sz_tip = null;

    // Removing the listener stops the view from calling back into the released activity.
    clickView.setOnClickListener(null);
    clickView = null;
  }
}
