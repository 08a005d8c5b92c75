/*
 * Binds lsDetail to ls_cominfo_list and, because the @OnClick on onClick names no ids, sets the
 * click listener on the root view itself. unbind nulls the field and removes that listener, and
 * throws if it runs twice.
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

public class MineWxRealnameListActivity_ViewBinding implements Unbinder {
  private MineWxRealnameListActivity target;

  private View view;

  @UiThread
  public MineWxRealnameListActivity_ViewBinding(MineWxRealnameListActivity target, View source) {
    this.target = target;

    // This lookup is required: a layout without ls_cominfo_list throws here rather than leaving
    // lsDetail null.
    target.lsDetail = Utils.findRequiredViewAsType(source, R.id.ls_cominfo_list, "field 'lsDetail'", ListView.class);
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
    MineWxRealnameListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lsDetail = null;

    view.setOnClickListener(null);
    view = null;
  }
}
