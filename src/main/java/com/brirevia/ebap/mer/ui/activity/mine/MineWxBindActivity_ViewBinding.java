/*
 * Connects MineWxBindActivity's annotated fields to the views of its layout and routes taps on
 * et_wx_bind to onClick; unbind undoes both. Every lookup is required, so a layout missing one of
 * these ids throws during binding rather than leaving a field null.
 */
package com.brirevia.ebap.mer.ui.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirevia.ebap.mer.R;

public class MineWxBindActivity_ViewBinding implements Unbinder {
  private MineWxBindActivity target;

  /**
   * Kept so that unbind can remove the click listener set on et_wx_bind.
   */
  private View view;

  @UiThread
  public MineWxBindActivity_ViewBinding(MineWxBindActivity target, View source) {
    this.target = target;

    target.lvWxBindList = Utils.findRequiredViewAsType(source, R.id.rv_wx_bind_list, "field 'lvWxBindList'", RecyclerView.class);
    target.mSLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSLayout'", SwipeRefreshLayout.class);
    target.tvData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvData'", TextView.class);
    target.lvSerch = Utils.findRequiredViewAsType(source, R.id.lv_wx_bind_serch, "field 'lvSerch'", LinearLayout.class);
    // One lookup serves both the field and the click listener; this local view shadows the field
    // until it is stored below.
    View view = Utils.findRequiredView(source, R.id.et_wx_bind, "field 'etWxBind' and method 'onClick'");
    target.etWxBind = Utils.castView(view, R.id.et_wx_bind, "field 'etWxBind'", EditText.class);
    this.view = view;
    // DebouncingOnClickListener filters out rapid repeat taps before they reach onClick.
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
    MineWxBindActivity target = this.target;
    // A second call to unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvWxBindList = null;
    target.mSLayout = null;
    target.tvData = null;
    target.lvSerch = null;
    target.etWxBind = null;

    view.setOnClickListener(null);
    view = null;
  }
}
