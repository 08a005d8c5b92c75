/*
 * Assigns the list view to the activity and routes clicks on the root view to the activity's
 * onClick, then undoes both in unbind.
 */
package com.brirevia.ebap.mer.ui.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirevia.ebap.mer.R;

public class MineZfbRealnameListActivity_ViewBinding implements Unbinder {
  private MineZfbRealnameListActivity target;

  private View sourceView;

  @UiThread
  public MineZfbRealnameListActivity_ViewBinding(final MineZfbRealnameListActivity target, View source) {
    this.target = target;

    // Throws if the layout has no ls_cominfo_list view or that view is not a ListView.
    target.lsDetail = Utils.findRequiredViewAsType(source, R.id.ls_cominfo_list, "field 'lsDetail'", ListView.class);
    sourceView = source;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled.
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
    MineZfbRealnameListActivity target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lsDetail = null;
    sourceView.setOnClickListener(null);
    sourceView = null;
  }
}
