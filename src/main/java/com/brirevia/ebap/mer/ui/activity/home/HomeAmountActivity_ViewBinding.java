/*
 * Connects HomeAmountActivity to its layout. The constructor finds the amount field and the Next
 * button in source, failing if either is missing, and sends button clicks to onClick through a
 * debouncing listener. unbind later releases those references.
 */
package com.brirevia.ebap.mer.ui.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirevia.ebap.mer.R;

public class HomeAmountActivity_ViewBinding implements Unbinder {
  private HomeAmountActivity target;

  private View buttonView;

  @UiThread
  public HomeAmountActivity_ViewBinding(final HomeAmountActivity target,
      View source) {
    this.target = target;

    View view;
    target.etAmount = Utils.findRequiredViewAsType(source, R.id.et_amount, "field 'etAmount'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    buttonView = view;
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
    HomeAmountActivity target = this.target;
    // The first unbind nulls target, so any second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etAmount = null;
    target.btnNext = null;

    // Removing the listener means later clicks on the button no longer reach the activity's
    // onClick.
    buttonView.setOnClickListener(null);
    buttonView = null;
  }
}
