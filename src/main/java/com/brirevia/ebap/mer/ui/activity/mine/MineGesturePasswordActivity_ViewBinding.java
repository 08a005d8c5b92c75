/*
 * Connects MineGesturePasswordActivity to its layout. The constructor looks up the settings body
 * and the two toggle icons, assigns them to the activity, and routes clicks on the two icons and
 * on the forgot and update texts to onClick. The four clicked views are kept so unbind can remove
 * their listeners, and unbind may run only once.
 */
package com.brirevia.ebap.mer.ui.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirevia.ebap.mer.R;

public class MineGesturePasswordActivity_ViewBinding implements Unbinder {
  private MineGesturePasswordActivity target;

  private View ivLoginView;

  private View ivLocusView;

  private View tvForgetPwdView;

  private View tvUpdatePwdView;

  @UiThread
  public MineGesturePasswordActivity_ViewBinding(final MineGesturePasswordActivity target,
      View source) {
    this.target = target;

    View view;
    // ll_body has no click handler; it is bound only as a field.
    target.llGesture = Utils.findRequiredViewAsType(source, R.id.ll_body, "field 'llGesture'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_gesture_login, "field 'ivLogin' and method 'onClick'");
    target.ivLogin = Utils.castView(view, R.id.iv_gesture_login, "field 'ivLogin'", ImageView.class);
    ivLoginView = view;
    // The debouncing listener drops rapid repeat taps before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_show_gesture_locus, "field 'ivLocus' and method 'onClick'");
    target.ivLocus = Utils.castView(view, R.id.iv_show_gesture_locus, "field 'ivLocus'", ImageView.class);
    ivLocusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The forgot and update texts are not stored on the activity; they are bound only for clicks,
    // so unbind clears just the references held here.
    view = Utils.findRequiredView(source, R.id.tv_forget_gesture_pwd, "method 'onClick'");
    tvForgetPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_update_gesture_pwd, "method 'onClick'");
    tvUpdatePwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineGesturePasswordActivity target = this.target;
    // Calling unbind twice throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llGesture = null;
    target.ivLogin = null;
    target.ivLocus = null;

    // Each listener captures the activity, so detaching them releases it from these views.
    ivLoginView.setOnClickListener(null);
    ivLoginView = null;
    ivLocusView.setOnClickListener(null);
    ivLocusView = null;
    tvForgetPwdView.setOnClickListener(null);
    tvForgetPwdView = null;
    tvUpdatePwdView.setOnClickListener(null);
    tvUpdatePwdView = null;
  }
}
