/*
 * Wires the layout's views into the MinePrintSelectActivity fields it is constructed with, and
 * clears them again on unbind. Its four lookups are required, so a layout missing any of the IDs
 * fails as soon as the binding is built. None of these views gets a listener.
 */
package com.brirevia.ebap.mer.ui.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.ui.view.MyGiftView;

public class MinePrintSelectActivity_ViewBinding implements Unbinder {
  private MinePrintSelectActivity target;

  @UiThread
  public MinePrintSelectActivity_ViewBinding(MinePrintSelectActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the ID is absent or the view is not of the given class,
    // and the quoted text names the field in that error.
    target.mLvPairedDevices = Utils.findRequiredViewAsType(source, R.id.lv_paired_devices, "field 'mLvPairedDevices'", ListView.class);
    target.tvData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvData'", TextView.class);
    target.gif1 = Utils.findRequiredViewAsType(source, R.id.dialog_app, "field 'gif1'", MyGiftView.class);
    target.llGif = Utils.findRequiredViewAsType(source, R.id.ll_gif, "field 'llGif'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MinePrintSelectActivity target = this.target;
    // A second unbind is rejected rather than silently ignored, because target was already set to
    // null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLvPairedDevices = null;
    target.tvData = null;
    target.gif1 = null;
    target.llGif = null;
  }
}
