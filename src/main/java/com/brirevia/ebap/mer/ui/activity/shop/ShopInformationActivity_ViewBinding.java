/*
 * Binds ShopInformationActivity to its layout. Four ListviewScorllivew fields receive the basic,
 * billing, rates and other-rates lists. The tv_information text and the bt_written_off button are
 * stored in fields and both send taps to the activity's one onClick, which tells them apart by
 * view. unbind clears all six fields and both click listeners, and may run only once.
 */
package com.brirevia.ebap.mer.ui.activity.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.ui.view.ListviewScorllivew;

public class ShopInformationActivity_ViewBinding implements Unbinder {
  private ShopInformationActivity target;

  /**
   * Kept apart from the target's fields so unbind can still remove the listener after those fields
   * are cleared.
   */
  private View tvInformationView;

  private View btWrittenOffView;

  @UiThread
  public ShopInformationActivity_ViewBinding(final ShopInformationActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout, naming the field in its message.
    target.rvBasic = Utils.findRequiredViewAsType(source, R.id.rv_shop_basic_information, "field 'rvBasic'", ListviewScorllivew.class);
    target.rvBilling = Utils.findRequiredViewAsType(source, R.id.rv_shop_billing_information, "field 'rvBilling'", ListviewScorllivew.class);
    target.rvRates = Utils.findRequiredViewAsType(source, R.id.rv_shop_rates_information, "field 'rvRates'", ListviewScorllivew.class);
    target.rvOtherRates = Utils.findRequiredViewAsType(source, R.id.rv_shop_other_rates_information, "field 'rvOtherRates'", ListviewScorllivew.class);
    // One lookup serves both the field and the click binding, so the same view is cast to TextView
    // and given the listener.
    view = Utils.findRequiredView(source, R.id.tv_information, "field 'tvInformation' and method 'onClick'");
    target.tvInformation = Utils.castView(view, R.id.tv_information, "field 'tvInformation'", TextView.class);
    tvInformationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.onClick(v);
      }
    });
    // The field name btWrittonOff differs from the id bt_written_off; both refer to the same
    // Button.
    view = Utils.findRequiredView(source, R.id.bt_written_off, "field 'btWrittonOff' and method 'onClick'");
    target.btWrittonOff = Utils.castView(view, R.id.bt_written_off, "field 'btWrittonOff'", Button.class);
    btWrittenOffView = view;
    // Shares the same onClick as tv_information, so that method must check the view id to tell the
    // two taps apart.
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
    ShopInformationActivity target = this.target;
    // Guards against a second unbind, since target is nulled just below on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvBasic = null;
    target.rvBilling = null;
    target.rvRates = null;
    target.rvOtherRates = null;
    target.tvInformation = null;
    target.btWrittonOff = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the activity after unbinding.
    tvInformationView.setOnClickListener(null);
    tvInformationView = null;
    btWrittenOffView.setOnClickListener(null);
    btWrittenOffView = null;
  }
}
