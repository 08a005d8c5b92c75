/*
 * Connects MineForgetLoginPasswordActivity to its layout. The constructor looks up the
 * certificate-number field, the phone field and the document-type text by id, assigns them to the
 * activity, and routes clicks on that text and on btn_next to onClick. unbind reverses this and
 * may run only once.
 */
package com.brirevia.ebap.mer.ui.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirevia.ebap.mer.R;

public class MineForgetLoginPasswordActivity_ViewBinding implements Unbinder {
  private MineForgetLoginPasswordActivity target;

  private View tvForgetView;

  private View btnNextView;

  @UiThread
  public MineForgetLoginPasswordActivity_ViewBinding(final MineForgetLoginPasswordActivity target,
      View source) {
    this.target = target;

    View view;
    target.etForget = Utils.findRequiredViewAsType(source, R.id.et_forget_number, "field 'etForget'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_forget_phone, "field 'etPhone'", EditText.class);
    // A missing view makes the lookup throw, with this description in the message; the view is
    // kept so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.tv_forget_legal_document_type, "field 'tvForget' and method 'onClick'");
    target.tvForget = Utils.castView(view, R.id.tv_forget_legal_document_type, "field 'tvForget'", TextView.class);
    tvForgetView = view;
    // The debouncing listener drops rapid repeat taps before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onClick'");
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineForgetLoginPasswordActivity target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etForget = null;
    target.etPhone = null;
    target.tvForget = null;

    tvForgetView.setOnClickListener(null);
    tvForgetView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
