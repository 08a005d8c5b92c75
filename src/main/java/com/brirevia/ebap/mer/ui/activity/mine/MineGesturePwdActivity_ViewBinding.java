/*
 * Connects MineGesturePwdActivity to its layout: the constructor puts lock_view and
 * tv_gesture_pwd_hint into the activity's fields and sends clicks on tv_switch_login_way to its
 * onClick through a debouncing listener. unbind reverses this once, clearing both fields and the
 * listener.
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

public class MineGesturePwdActivity_ViewBinding implements Unbinder {
  private MineGesturePwdActivity target;

  private View switchLoginWayView;

  @UiThread
  public MineGesturePwdActivity_ViewBinding(final MineGesturePwdActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the id is missing or has another type, naming the field in
    // the message.
    target.mLock9View = Utils.findRequiredViewAsType(source, R.id.lock_view, "field 'mLock9View'", Lock9View.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_gesture_pwd_hint, "field 'tvHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_switch_login_way, "method 'onClick'");
    switchLoginWayView = view;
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
    MineGesturePwdActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLock9View = null;
    target.tvHint = null;

    switchLoginWayView.setOnClickListener(null);
    switchLoginWayView = null;
  }
}
