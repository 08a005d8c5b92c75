/*
 * Binds the single release-notes TextView into MineReleaseNotesActivity and nulls it on unbind.
 * The lookup is required, so a layout without tv_bb_sm fails when the binding is built.
 */
package com.brirevia.ebap.mer.ui.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirevia.ebap.mer.R;

public class MineReleaseNotesActivity_ViewBinding implements Unbinder {
  private MineReleaseNotesActivity target;

  @UiThread
  public MineReleaseNotesActivity_ViewBinding(MineReleaseNotesActivity target, View source) {
    this.target = target;

    target.tvBbSm = Utils.findRequiredViewAsType(source, R.id.tv_bb_sm, "field 'tvBbSm'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineReleaseNotesActivity target = this.target;
    // target doubles as the "already unbound" marker, so a repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBbSm = null;
  }
}
