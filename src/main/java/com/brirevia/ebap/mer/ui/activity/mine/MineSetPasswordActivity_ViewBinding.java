/*
 * Connects MineSetPasswordActivity's two password fields, its keyboard container and its submit
 * button to views found under the given root, and undoes this in unbind. The constructor fills the
 * activity's fields and routes submit clicks to activity.onClick; unbind clears the same fields
 * and the listener, and may run only once.
 */
package com.brirevia.ebap.mer.ui.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.passguard.PassGuardEdit;

import com.brirevia.ebap.mer.R;

public class MineSetPasswordActivity_ViewBinding implements Unbinder {
  private MineSetPasswordActivity activity;

  /**
   * Kept so that unbind can detach the click listener.
   */
  private View submitView;

  @UiThread
  public MineSetPasswordActivity_ViewBinding(MineSetPasswordActivity activity, View view) {
    this.activity = activity;

    // Each lookup throws if the id is missing or the view has another type, so a layout mismatch
    // fails at bind time.
    activity.etNew = Utils.findRequiredViewAsType(view, R.id.et_new_password, "field 'etNew'", PassGuardEdit.class);
    activity.etConfirm = Utils.findRequiredViewAsType(view, R.id.et_confirm_password, "field 'etConfirm'", PassGuardEdit.class);
    activity.setPwd = Utils.findRequiredViewAsType(view, R.id.set_pwd, "field 'setPwd'", LinearLayout.class);
    View view1 = Utils.findRequiredView(view, R.id.btn_submit, "method 'onClick'");
    submitView = view1;
    // The debouncing listener drops further clicks until the main thread re-enables it, which
    // limits duplicate submits.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineSetPasswordActivity activity = this.activity;
    // A second unbind throws instead of clearing twice.
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    activity.etNew = null;
    activity.etConfirm = null;
    activity.setPwd = null;

    submitView.setOnClickListener(null);
    submitView = null;
  }
}
