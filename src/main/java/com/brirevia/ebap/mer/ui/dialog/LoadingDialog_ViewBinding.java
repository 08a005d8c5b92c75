/*
 * Binds LoadingDialog's text view and animation view from the given root view, and clears both
 * fields again on unbind.
 */
package com.brirevia.ebap.mer.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.ui.view.MyGiftView;

public class LoadingDialog_ViewBinding implements Unbinder {
  private LoadingDialog target;

  @UiThread
  public LoadingDialog_ViewBinding(LoadingDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or has another type, naming the field in
    // its message.
    target.textViewTxt = Utils.findRequiredViewAsType(source, R.id.tv_dialog, "field 'textViewTxt'", TextView.class);
    target.gif1 = Utils.findRequiredViewAsType(source, R.id.dialog_app, "field 'gif1'", MyGiftView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoadingDialog target = this.target;
    // The target is nulled on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewTxt = null;
    target.gif1 = null;
  }
}
