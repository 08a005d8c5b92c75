/*
 * Connects MineWxSerchBindActivity's annotated view fields to views found by id in source. Clicks
 * on the cancel text and the title back control are forwarded to the activity's onClick. Each
 * lookup throws, naming the field, if its view is missing or has the wrong type. unbind undoes all
 * of this and may run only once.
 */
package com.brirevia.ebap.mer.ui.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirevia.ebap.mer.R;

public class MineWxSerchBindActivity_ViewBinding implements Unbinder {
  private MineWxSerchBindActivity target;

  private View viewTitleBack;

  private View viewCansle;

  @UiThread
  public MineWxSerchBindActivity_ViewBinding(final MineWxSerchBindActivity target, View source) {
    this.target = target;

    View view;
    target.lvWxBindList = Utils.findRequiredViewAsType(source, R.id.rv_wx_bind_list, "field 'lvWxBindList'", RecyclerView.class);
    target.mSLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSLayout'", SwipeRefreshLayout.class);
    target.tvData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvData'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_cansle, "field 'tvCansle' and method 'onClick'");
    target.tvCansle = Utils.castView(view, R.id.tv_cansle, "field 'tvCansle'", TextView.class);
    // The view is kept so unbind can remove its listener later.
    viewCansle = view;
    // DebouncingOnClickListener ignores a click that comes too quickly after another, so a fast
    // double tap does not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.etWxBind = Utils.findRequiredViewAsType(source, R.id.et_wx_bind, "field 'etWxBind'", EditText.class);
    view = Utils.findRequiredView(source, R.id.top_title_back, "field 'iconReturn' and method 'onClick'");
    target.iconReturn = Utils.castView(view, R.id.top_title_back, "field 'iconReturn'", TextView.class);
    viewTitleBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.topTileName = Utils.findRequiredViewAsType(source, R.id.top_tile_name, "field 'topTileName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineWxSerchBindActivity target = this.target;
    // Calling unbind a second time throws, because target was already set to null on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvWxBindList = null;
    target.mSLayout = null;
    target.tvData = null;
    target.tvCansle = null;
    target.etWxBind = null;
    target.iconReturn = null;
    target.topTileName = null;

    // Removing the listeners drops the views' references to the activity through the forwarding
    // lambdas.
    viewCansle.setOnClickListener(null);
    viewCansle = null;
    viewTitleBack.setOnClickListener(null);
    viewTitleBack = null;
  }
}
