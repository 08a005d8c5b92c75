/*
 * Connects MineFragment to its inflated layout: the constructor finds each required view by id,
 * stores it in the fragment's fields, and gives each of the twelve clickable views a debouncing
 * listener that forwards to the fragment's onClick. The clickable views are also kept in this
 * object's own fields so that unbind can detach their listeners. unbind clears the fragment's view
 * fields and those listeners, and a second call throws IllegalStateException.
 */
package com.brirevia.ebap.mer.ui.activity.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirevia.ebap.mer.R;

public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  /**
   * The twelve View fields from here down hold the clickable views only so that unbind can remove
   * their listeners.
   */
  private View ivMessageView;

  private View btnRetreatView;

  private View tvWxBindView;

  private View tvMineLoginPasswordView;

  private View tvMineGestureView;

  private View tvMinePushView;

  private View tvPrintView;

  private View tvWxRealNameView;

  private View tvZfbRealNameView;

  private View tvHelpView;

  private View tvAboutView;

  private View ivNoLoginView;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    // view is reused for each clickable id: it is found, cast into the fragment field where one
    // exists, saved for unbind, then given a listener.
    View view;
    // findRequiredViewAsType throws when the id is missing from the layout or has another type;
    // the description string names the field in that error.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_mine_name, "field 'tvName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvRole = Utils.findRequiredViewAsType(source, R.id.tv_role, "field 'tvRole'", TextView.class);
    target.ivRole = Utils.findRequiredViewAsType(source, R.id.iv_role, "field 'ivRole'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_login_time, "field 'tvTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_message, "field 'ivMessage' and method 'onClick'");
    target.ivMessage = Utils.castView(view, R.id.iv_message, "field 'ivMessage'", ImageView.class);
    ivMessageView = view;
    // The debouncing listener drops clicks that come too close together, ahead of the fragment's
    // own isFastDoubleClick check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llNo = Utils.findRequiredViewAsType(source, R.id.ll_no_login, "field 'llNo'", LinearLayout.class);
    target.llLogin = Utils.findRequiredViewAsType(source, R.id.ll_login, "field 'llLogin'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_retreat_safely, "field 'btnRetreat' and method 'onClick'");
    target.btnRetreat = Utils.castView(view, R.id.btn_retreat_safely, "field 'btnRetreat'", Button.class);
    btnRetreatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_wx_bind, "field 'tvWxBind' and method 'onClick'");
    target.tvWxBind = Utils.castView(view, R.id.tv_wx_bind, "field 'tvWxBind'", TextView.class);
    tvWxBindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The ids from here on have no fragment field, only the click method, so they are found with
    // findRequiredView and never cast.
    view = Utils.findRequiredView(source, R.id.tv_mine_login_password, "method 'onClick'");
    tvMineLoginPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mine_gesture, "method 'onClick'");
    tvMineGestureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mine_push, "method 'onClick'");
    tvMinePushView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_print, "method 'onClick'");
    tvPrintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_wx_realName, "method 'onClick'");
    tvWxRealNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_zfb_realName, "method 'onClick'");
    tvZfbRealNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_help, "method 'onClick'");
    tvHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_about, "method 'onClick'");
    tvAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // iv_no_login is bound like the rest, though onClick does nothing for it beyond the login
    // check.
    view = Utils.findRequiredView(source, R.id.iv_no_login, "method 'onClick'");
    ivNoLoginView = view;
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
    MineFragment target = this.target;
    // target is cleared first to mark the binding as spent, so a second call fails at the check
    // above.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this block the fragment's view fields are all null.
    target.tvName = null;
    target.tvPhone = null;
    target.tvRole = null;
    target.ivRole = null;
    target.tvTime = null;
    target.ivMessage = null;
    target.llNo = null;
    target.llLogin = null;
    target.btnRetreat = null;
    target.tvWxBind = null;

    // Each saved view's listener is set to null so that the view no longer holds the anonymous
    // listener that refers back to the fragment.
    ivMessageView.setOnClickListener(null);
    ivMessageView = null;
    btnRetreatView.setOnClickListener(null);
    btnRetreatView = null;
    tvWxBindView.setOnClickListener(null);
    tvWxBindView = null;
    tvMineLoginPasswordView.setOnClickListener(null);
    tvMineLoginPasswordView = null;
    tvMineGestureView.setOnClickListener(null);
    tvMineGestureView = null;
    tvMinePushView.setOnClickListener(null);
    tvMinePushView = null;
    tvPrintView.setOnClickListener(null);
    tvPrintView = null;
    tvWxRealNameView.setOnClickListener(null);
    tvWxRealNameView = null;
    tvZfbRealNameView.setOnClickListener(null);
    tvZfbRealNameView = null;
    tvHelpView.setOnClickListener(null);
    tvHelpView = null;
    tvAboutView.setOnClickListener(null);
    tvAboutView = null;
    ivNoLoginView.setOnClickListener(null);
    ivNoLoginView = null;
  }
}
