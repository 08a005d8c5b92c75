/*
 * Binds a MineHtmlActivity's WebView and no-data TextView by id from the given root view when
 * constructed, failing if either view is missing or has another type, and sets both fields back to
 * null on unbind.
 */
package com.brirevia.ebap.mer.ui.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirevia.ebap.mer.R;

public class MineHtmlActivity_ViewBinding implements Unbinder {
  private MineHtmlActivity target;

  @UiThread
  public MineHtmlActivity_ViewBinding(MineHtmlActivity target, View source) {
    this.target = target;

    target.wvhtml = Utils.findRequiredViewAsType(source, R.id.wv_message_html, "field 'wvhtml'", WebView.class);
    target.tvData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvData'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineHtmlActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any second unbind throw instead of clearing the
    // bindings again.
    this.target = null;

    target.wvhtml = null;
    target.tvData = null;
  }
}
