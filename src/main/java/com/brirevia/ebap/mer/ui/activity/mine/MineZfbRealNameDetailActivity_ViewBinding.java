/*
 * Connects MineZfbRealNameDetailActivity's status image, status text and image view fields to
 * their views. It also attaches a debounced click listener on the whole root view that calls the
 * activity's onClick. unbind clears the fields and the listener, and throws if called twice.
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

public class MineZfbRealNameDetailActivity_ViewBinding implements Unbinder {
  private MineZfbRealNameDetailActivity target;

  private View sourceView;

  @UiThread
  public MineZfbRealNameDetailActivity_ViewBinding(final MineZfbRealNameDetailActivity target,
      View source) {
    this.target = target;

    View view;
    target.stateImage = Utils.findRequiredViewAsType(source, R.id.state_image, "field 'stateImage'", ImageView.class);
    target.stateText = Utils.findRequiredViewAsType(source, R.id.state_text, "field 'stateText'", TextView.class);
    target.smrzEwm = Utils.findRequiredViewAsType(source, R.id.smrz_ewm, "field 'smrzEwm'", ImageView.class);
    // Since the click annotation lists no ids, the listener goes on the root source view itself.
    view = source;
    sourceView = view;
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
    MineZfbRealNameDetailActivity target = this.target;
    // target is nulled on the first unbind, so a repeat call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stateImage = null;
    target.stateText = null;
    target.smrzEwm = null;

    sourceView.setOnClickListener(null);
    sourceView = null;
  }
}
