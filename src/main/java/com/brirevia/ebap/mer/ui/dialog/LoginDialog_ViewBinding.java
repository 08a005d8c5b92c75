/*
 * Binds LoginDialog's password field and its surrounding layout, and routes clicks on the confirm
 * and cancel buttons to LoginDialog.onClick. Both button views are kept as fields so unbind can
 * remove their listeners and drop the references along with the field bindings.
 */
package com.brirevia.ebap.mer.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.passguard.PassGuardEdit;

import com.brirevia.ebap.mer.R;

public class LoginDialog_ViewBinding implements Unbinder {
  private LoginDialog target;

  private View determineButton;
  private View cancelButton;

  @UiThread
  public LoginDialog_ViewBinding(final LoginDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or has another type, so a layout without
    // these views fails at bind time.
    target.evPassword = Utils.findRequiredViewAsType(source, R.id.ev_dialog_login_password, "field 'evPassword'", PassGuardEdit.class);
    target.checkPwd = Utils.findRequiredViewAsType(source, R.id.check_pwd, "field 'checkPwd'", RelativeLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_determine, "method 'onClick'");
    determineButton = view;
    // DebouncingOnClickListener drops further clicks until the main thread has handled the current
    // one, so a quick double tap yields one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onClick'");
    cancelButton = view;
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
    LoginDialog target = this.target;
    // The target is nulled on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.evPassword = null;
    target.checkPwd = null;

    // Removing the listeners stops the anonymous classes, which hold target, from keeping the
    // activity reachable through the views.
    determineButton.setOnClickListener(null);
    determineButton = null;
    cancelButton.setOnClickListener(null);
    cancelButton = null;
  }
}
