/*
 * Binds the gesture view and its two text views into MineReturnGesturePwdActivity. It also routes
 * clicks on the switch-login-way link to the activity's onClick. unbind() nulls the three fields
 * and detaches the listener through the view reference kept here. All lookups are required, so a
 * missing ID fails when the binding is built.
 */
package com.brirevia.ebap.mer.ui.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.ui.gesture.Lock9View;

public class MineReturnGesturePwdActivity_ViewBinding implements Unbinder {
  private MineReturnGesturePwdActivity target;

  private View switchLoginWayView;

  @UiThread
  public MineReturnGesturePwdActivity_ViewBinding(final MineReturnGesturePwdActivity target,
                                                  View source) {
    this.target = target;

    target.mLock9View = Utils.findRequiredViewAsType(source, R.id.lock_view, "field 'mLock9View'", Lock9View.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_gesture_pwd_hint, "field 'tvHint'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_gesture_phone, "field 'tvPhone'", TextView.class);
    View view;
    // The link has no field on the activity, so this private reference is the only way unbind can
    // reach it later.
    view = Utils.findRequiredView(source, R.id.tv_switch_login_way, "method 'onClick'");
    switchLoginWayView = view;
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
    MineReturnGesturePwdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLock9View = null;
    target.tvHint = null;
    target.tvPhone = null;

    // Removing the listener drops its captured reference to the activity, so the link cannot keep
    // the activity alive or call onClick after unbind.
    switchLoginWayView.setOnClickListener(null);
    switchLoginWayView = null;
  }
}
