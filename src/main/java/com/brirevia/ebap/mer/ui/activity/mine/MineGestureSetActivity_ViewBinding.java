/*
 * Finds the three views of MineGestureSetActivity in the inflated layout and assigns them to its
 * fields; unbind clears them again. A lookup throws if an id is absent or the view has another
 * type.
 */
package com.brirevia.ebap.mer.ui.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.ui.gesture.Lock9View;

public class MineGestureSetActivity_ViewBinding implements Unbinder {
  private MineGestureSetActivity target;

  @UiThread
  public MineGestureSetActivity_ViewBinding(MineGestureSetActivity target, View source) {
    this.target = target;

    target.mLock9View = Utils.findRequiredViewAsType
        (source, R.id.lock_view, "field 'mLock9View'", Lock9View.class);
    target.mLock9View2 = Utils.findRequiredViewAsType
        (source, R.id.lock_view_2, "field 'mLock9View2'", Lock9View.class);
    target.tvHint = Utils.findRequiredViewAsType
        (source, R.id.tv_gesture_set_hint, "field 'tvHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineGestureSetActivity target = this.target;
    // A second unbind throws because the first one nulls target. Nulling the fields drops the
    // activity's references to the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLock9View = null;
    target.mLock9View2 = null;
    target.tvHint = null;
  }
}
