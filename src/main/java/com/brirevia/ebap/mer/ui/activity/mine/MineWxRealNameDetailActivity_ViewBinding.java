/*
 * Binds the three views of MineWxRealNameDetailActivity by id and, because the @OnClick on onClick
 * lists no ids, attaches the click listener to the root view passed as source. unbind clears the
 * fields and that listener.
 */
package com.brirevia.ebap.mer.ui.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirevia.ebap.mer.R;

public class MineWxRealNameDetailActivity_ViewBinding implements Unbinder {
  private MineWxRealNameDetailActivity target;

  private View view;

  @UiThread
  public MineWxRealNameDetailActivity_ViewBinding(MineWxRealNameDetailActivity target,
      View source) {
    this.target = target;

    target.stateImage = Utils.findRequiredViewAsType(source, R.id.state_image, "field 'stateImage'", ImageView.class);
    target.stateText = Utils.findRequiredViewAsType(source, R.id.state_text, "field 'stateText'", TextView.class);
    target.smrzEwm = Utils.findRequiredViewAsType(source, R.id.smrz_ewm, "field 'smrzEwm'", ImageView.class);
    // The root view is kept so that unbind can detach its listener; taps on it reach the empty
    // onClick.
    view = source;
    source.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineWxRealNameDetailActivity target = this.target;
    // Calling unbind twice throws, because target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stateImage = null;
    target.stateText = null;
    target.smrzEwm = null;

    view.setOnClickListener(null);
    view = null;
  }
}
