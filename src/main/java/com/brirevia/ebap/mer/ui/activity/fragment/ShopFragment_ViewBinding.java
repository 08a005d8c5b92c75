/*
 * Connects ShopFragment to its inflated layout. The constructor looks up each view by id, stores
 * the seven that have fields into the fragment, and attaches a click listener to each of the
 * eleven clickable views. Each listener forwards to ShopFragment.onClick. The binding keeps its
 * own reference to every clickable view so that unbind can detach the listeners after clearing the
 * fragment's fields. unbind may run only once per binding.
 */
package com.brirevia.ebap.mer.ui.activity.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirevia.ebap.mer.R;

public class ShopFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind. A later unbind call detects that null and throws.
   */
  private ShopFragment target;

  /**
   * Held only so unbind can clear this view's click listener. Each view-prefixed field below
   * follows the same pattern.
   */
  private View viewShopClerk;

  private View viewRateChartInfo;

  private View viewReturnTypeSet;

  private View viewYxSm;

  private View viewShopInformation;

  private View viewShopOperating;

  private View viewShopMarketing;

  private View viewShopScan;

  private View viewShopSkm;

  private View viewShopBranchInformation;

  private View viewShopTransaction;

  /**
   * Must run on the UI thread. Each findRequired call throws an exception carrying the given
   * description if the id is missing from source, so a layout that drops one of these ids fails as
   * soon as the fragment binds.
   */
  @UiThread
  public ShopFragment_ViewBinding(final ShopFragment target, View source) {
    this.target = target;

    View view;
    target.llGm = Utils.findRequiredViewAsType(source, R.id.ll_shop_gm, "field 'llGm'", LinearLayout.class);
    // A view that is both a field and a click target is looked up once, cast for the field, then
    // given the listener. Its description names both uses, so a missing id reports both.
    view = Utils.findRequiredView(source, R.id.ll_shop_clerk, "field 'llShopClerk' and method 'onClick'");
    target.llShopClerk = Utils.castView(view, R.id.ll_shop_clerk, "field 'llShopClerk'", LinearLayout.class);
    viewShopClerk = view;
    // DebouncingOnClickListener ignores further clicks until the next frame, so a quick double tap
    // calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lv_rate_chart_info, "field 'llRateChartInfo' and method 'onClick'");
    target.llRateChartInfo = Utils.castView(view,R.id.lv_rate_chart_info, "field 'llRateChartInfo'", LinearLayout.class);
    viewRateChartInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llBranch = Utils.findRequiredViewAsType(source, R.id.ll_branches_gm, "field 'llBranch'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.lv_return_type_set, "field 'llReturnTypeSet' and method 'onClick'");
    target.llReturnTypeSet = Utils.castView(view,R.id.lv_return_type_set, "field 'llReturnTypeSet'", LinearLayout.class);
    viewReturnTypeSet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llNo = Utils.findRequiredViewAsType(source, R.id.ll_no_login, "field 'llNo'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_shop_yx_sm, "field 'tvYxSm' and method 'onClick'");
    target.tvYxSm = Utils.castView(view, R.id.tv_shop_yx_sm, "field 'tvYxSm'", TextView.class);
    viewYxSm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without a field are looked up only to attach the listener.
    view = Utils.findRequiredView(source, R.id.ll_shop_information, "method 'onClick'");
    viewShopInformation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_shop_operating, "method 'onClick'");
    viewShopOperating = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_shop_marketing, "method 'onClick'");
    viewShopMarketing = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_shop_scan, "method 'onClick'");
    viewShopScan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_shop_skm, "method 'onClick'");
    viewShopSkm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_shop_branch_information, "method 'onClick'");
    viewShopBranchInformation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_shop_transaction, "method 'onClick'");
    viewShopTransaction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears the fragment's view fields first, then removes each listener. After this the views no
   * longer hold listeners that reference the fragment.
   */
  @Override
  @CallSuper
  public void unbind() {
    ShopFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llGm = null;
    target.llShopClerk = null;
    target.llRateChartInfo = null;
    target.llBranch = null;
    target.llReturnTypeSet = null;
    target.llNo = null;
    target.tvYxSm = null;

    viewShopClerk.setOnClickListener(null);
    viewShopClerk = null;
    viewRateChartInfo.setOnClickListener(null);
    viewRateChartInfo = null;
    viewReturnTypeSet.setOnClickListener(null);
    viewReturnTypeSet = null;
    viewYxSm.setOnClickListener(null);
    viewYxSm = null;
    viewShopInformation.setOnClickListener(null);
    viewShopInformation = null;
    viewShopOperating.setOnClickListener(null);
    viewShopOperating = null;
    viewShopMarketing.setOnClickListener(null);
    viewShopMarketing = null;
    viewShopScan.setOnClickListener(null);
    viewShopScan = null;
    viewShopSkm.setOnClickListener(null);
    viewShopSkm = null;
    viewShopBranchInformation.setOnClickListener(null);
    viewShopBranchInformation = null;
    viewShopTransaction.setOnClickListener(null);
    viewShopTransaction = null;
  }
}
