/*
 * Assigns the views HomeTransactionActivity declares from its inflated layout: a transaction list
 * inside a swipe-refresh container, an empty-data text, a scrolling notice area, and a totals
 * panel with counts and values for money received and returned. No click listeners are set, so
 * unbind only resets the fields.
 */
package com.brirevia.ebap.mer.ui.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.paradoxie.autoscrolltextview.VerticalTextview;
import com.brirevia.ebap.mer.R;

public class HomeTransactionActivity_ViewBinding implements Unbinder {
  /**
   * Target activity; cleared on unbind so that a second call is detected.
   */
  private HomeTransactionActivity activity;

  @UiThread
  public HomeTransactionActivity_ViewBinding(HomeTransactionActivity activity, View source) {
    this.activity = activity;

    // Every lookup is required: a missing id or a view of another type makes the constructor throw
    // with the quoted field name, so the layout must contain each id below.
    activity.lvTransaction = Utils.findRequiredViewAsType(source, R.id.lv_transaction_list, "field 'lvTransaction'", RecyclerView.class);
    activity.mSLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSLayout'", SwipeRefreshLayout.class);
    activity.tvData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvData'", TextView.class);
    // tvScroll is typed as VerticalTextview from the autoscrolltextview library, so the layout's
    // tv_scroll view must be of that class.
    activity.tvScroll = Utils.findRequiredViewAsType(source, R.id.tv_scroll, "field 'tvScroll'", VerticalTextview.class);
    activity.closeText = Utils.findRequiredViewAsType(source, R.id.close_text, "field 'closeText'", TextView.class);
    activity.noticeLinear = Utils.findRequiredViewAsType(source, R.id.notice_linear, "field 'noticeLinear'", LinearLayout.class);
    activity.rl_total = Utils.findRequiredViewAsType(source, R.id.rl_total, "field 'rl_total'", RelativeLayout.class);
    activity.lv_total_get_money = Utils.findRequiredViewAsType(source, R.id.lv_total_get_money, "field 'lv_total_get_money'", LinearLayout.class);
    activity.lv_total_return_money = Utils.findRequiredViewAsType(source, R.id.lv_total_return_money, "field 'lv_total_return_money'", LinearLayout.class);
    activity.tv_get_number = Utils.findRequiredViewAsType(source, R.id.tv_get_number, "field 'tv_get_number'", TextView.class);
    activity.tv_return_number = Utils.findRequiredViewAsType(source, R.id.tv_return_number, "field 'tv_return_number'", TextView.class);
    activity.tv_get_value = Utils.findRequiredViewAsType(source, R.id.tv_get_value, "field 'tv_get_value'", TextView.class);
    activity.tv_return_value = Utils.findRequiredViewAsType(source, R.id.tv_return_value, "field 'tv_return_value'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeTransactionActivity activity = this.activity;
    // A second unbind throws rather than clearing fields that are already null.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    // Every bound field is reset to null so the activity no longer holds the views.
    activity.lvTransaction = null;
    activity.mSLayout = null;
    activity.tvData = null;
    activity.tvScroll = null;
    activity.closeText = null;
    activity.noticeLinear = null;
    activity.rl_total = null;
    activity.lv_total_get_money = null;
    activity.lv_total_return_money = null;
    activity.tv_get_number = null;
    activity.tv_return_number = null;
    activity.tv_get_value = null;
    activity.tv_return_value = null;
  }
}
