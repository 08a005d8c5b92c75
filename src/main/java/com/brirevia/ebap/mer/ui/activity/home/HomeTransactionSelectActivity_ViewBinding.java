/*
 * Wires the transaction search form into its activity: start and end date pickers, inputs for
 * stream number, order number and amount range, type, status, clerk and channel selectors, and
 * search and scan buttons. Eight views forward taps to the activity's single onClick, so that
 * method must tell them apart by the clicked view's id. unbind clears every field and listener and
 * may run only once per binding.
 */
package com.brirevia.ebap.mer.ui.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirevia.ebap.mer.R;

public class HomeTransactionSelectActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null here means the bindings were already
   * cleared.
   */
  private HomeTransactionSelectActivity target;

  /**
   * Each of the eight View fields below keeps one clickable view so unbind can remove its
   * listener, apart from nulling the activity's own fields.
   */
  private View startTimeChooseView;

  private View endTimeChooseView;

  private View transactionTypeView;

  private View statusView;

  private View clerkNameView;

  private View transactionChanleView;

  private View selectButton;

  private View scanButton;

  @UiThread
  public HomeTransactionSelectActivity_ViewBinding(HomeTransactionSelectActivity target,
      View source) {
    this.target = target;

    target.tvStart = Utils.findRequiredViewAsType(source, R.id.tv_select_start_date, "field 'tvStart'", TextView.class);
    target.tvEnd = Utils.findRequiredViewAsType(source, R.id.tv_select_end_date, "field 'tvEnd'", TextView.class);
    // view is reused for each click target: it is looked up, cast into the activity field where
    // there is one, stored for unbind, then given its listener.
    View view;
    // The description names both the field and the method, so a missing-id error says which
    // binding failed.
    view = Utils.findRequiredView(source, R.id.lv_start_time_choose, "field 'lvStartTimeChoose' and method 'onClick'");
    // castView checks the view already found against LinearLayout and throws if the layout
    // declares another type.
    target.lvStartTimeChoose = Utils.castView(view, R.id.lv_start_time_choose, "field 'lvStartTimeChoose'", LinearLayout.class);
    startTimeChooseView = view;
    // Debouncing drops repeated taps that arrive before the current click has been handled, so a
    // quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lv_end_time_choose, "field 'lvEndtTimeChoose' and method 'onClick'");
    target.lvEndtTimeChoose = Utils.castView(view, R.id.lv_end_time_choose, "field 'lvEndtTimeChoose'", LinearLayout.class);
    endTimeChooseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These four inputs get no listener; they are only assigned here and nulled in unbind.
    target.evStream = Utils.findRequiredViewAsType(source, R.id.et_trading_stream, "field 'evStream'", EditText.class);
    target.evStreamOrder = Utils.findRequiredViewAsType(source, R.id.et_trading_order, "field 'evStreamOrder'", EditText.class);
    target.evMini = Utils.findRequiredViewAsType(source, R.id.et_mini_amount, "field 'evMini'", EditText.class);
    target.evMax = Utils.findRequiredViewAsType(source, R.id.et_max_amount, "field 'evMax'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_select_transaction_type, "field 'tvType' and method 'onClick'");
    target.tvType = Utils.castView(view, R.id.tv_select_transaction_type, "field 'tvType'", TextView.class);
    transactionTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_select_transaction_status, "field 'tvStatus' and method 'onClick'");
    target.tvStatus = Utils.castView(view, R.id.tv_select_transaction_status, "field 'tvStatus'", TextView.class);
    statusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // clerkLayout and llTransactionChanle are bound as plain containers, while the text views
    // inside them are the clickable parts.
    target.clerkLayout = Utils.findRequiredViewAsType(source, R.id.clerk_layout, "field 'clerkLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_select_clerk_name, "field 'clerkName' and method 'onClick'");
    target.clerkName = Utils.castView(view, R.id.tv_select_clerk_name, "field 'clerkName'", TextView.class);
    clerkNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llTransactionChanle = Utils.findRequiredViewAsType(source, R.id.ll_transaction_chanle, "field 'llTransactionChanle'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_select_transaction_chanle, "field 'tvTransactionChanle' and method 'onClick'");
    target.tvTransactionChanle = Utils.castView(view, R.id.tv_select_transaction_chanle, "field 'tvTransactionChanle'", TextView.class);
    transactionChanleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The search and scan buttons have no activity field, so these are the only references kept
    // for removing their listeners.
    view = Utils.findRequiredView(source, R.id.btn_select, "method 'onClick'");
    selectButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_scan, "method 'onClick'");
    scanButton = view;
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
    HomeTransactionSelectActivity target = this.target;
    // Copying target to a local lets the null check and the clearing below work after this.target
    // has been nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references into the view tree.
    target.tvStart = null;
    target.tvEnd = null;
    target.lvStartTimeChoose = null;
    target.lvEndtTimeChoose = null;
    target.evStream = null;
    target.evStreamOrder = null;
    target.evMini = null;
    target.evMax = null;
    target.tvType = null;
    target.tvStatus = null;
    target.clerkLayout = null;
    target.clerkName = null;
    target.llTransactionChanle = null;
    target.tvTransactionChanle = null;

    // Each listener is removed before its view is dropped, so the anonymous listeners, which hold
    // the activity, are no longer reachable from the views.
    startTimeChooseView.setOnClickListener(null);
    startTimeChooseView = null;
    endTimeChooseView.setOnClickListener(null);
    endTimeChooseView = null;
    transactionTypeView.setOnClickListener(null);
    transactionTypeView = null;
    statusView.setOnClickListener(null);
    statusView = null;
    clerkNameView.setOnClickListener(null);
    clerkNameView = null;
    transactionChanleView.setOnClickListener(null);
    transactionChanleView = null;
    selectButton.setOnClickListener(null);
    selectButton = null;
    scanButton.setOnClickListener(null);
    scanButton = null;
  }
}
