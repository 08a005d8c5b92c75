/*
 * Binds ShopBusinessInquiryActivity's nine TextViews from a root view and routes clicks on the
 * start, end and clerk views to its onClick; unbind undoes this. The constructor must run before
 * the activity reads those fields, and after unbind they are null again.
 */
package com.brirevia.ebap.mer.ui.activity.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirevia.ebap.mer.R;

public class ShopBusinessInquiryActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind uses null here as its already-cleared
   * marker.
   */
  private ShopBusinessInquiryActivity target;

  /**
   * The three clickable views are kept so unbind can remove their listeners.
   */
  private View startClickView;
  private View endClickView;
  private View clerkClickView;

  @UiThread
  public ShopBusinessInquiryActivity_ViewBinding(final ShopBusinessInquiryActivity target, final View source) {
    this.target = target;
    
    View view;
    // findRequiredView fails with this description, naming the field and method, when the id is
    // not in the layout.
    view = Utils.findRequiredView(source, R.id.tv_business_inquiry_start, "field 'tvStart' and method 'onClick'");
    target.tvStart = Utils.castView(view, R.id.tv_business_inquiry_start, "field 'tvStart'", TextView.class);
    startClickView = view;
    // DebouncingOnClickListener ignores a click that arrives right after another, so a double tap
    // opens the picker once; all three views call the same onClick, which branches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_business_inquiry_end, "field 'tvEnd' and method 'onClick'");
    target.tvEnd = Utils.castView(view, R.id.tv_business_inquiry_end, "field 'tvEnd'", TextView.class);
    endClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_business_inquiry_clerk, "field 'tvClerk' and method 'onClick'");
    target.tvClerk = Utils.castView(view, R.id.tv_business_inquiry_clerk, "field 'tvClerk'", TextView.class);
    clerkClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Result views only display figures, so they get no listener.
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_business_inquiry_amount, "field 'tvAmount'", TextView.class);
    target.tvAccountAmount = Utils.findRequiredViewAsType(source, R.id.tv_business_inquiry_account_amount, "field 'tvAccountAmount'", TextView.class);
    target.tvAccountNumber = Utils.findRequiredViewAsType(source, R.id.tv_business_inquiry_account_number, "field 'tvAccountNumber'", TextView.class);
    target.tvYxAmount = Utils.findRequiredViewAsType(source, R.id.tv_business_inquiry_account_yx_amount, "field 'tvYxAmount'", TextView.class);
    target.tvReturn = Utils.findRequiredViewAsType(source, R.id.tv_business_inquiry_account_return, "field 'tvReturn'", TextView.class);
    target.tvReturnNumber = Utils.findRequiredViewAsType(source, R.id.tv_business_inquiry_return_number, "field 'tvReturnNumber'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopBusinessInquiryActivity target = this.target;
    // A second unbind throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvStart = null;
    target.tvEnd = null;
    target.tvClerk = null;
    target.tvAmount = null;
    target.tvAccountAmount = null;
    target.tvAccountNumber = null;
    target.tvYxAmount = null;
    target.tvReturn = null;
    target.tvReturnNumber = null;

    // Clearing the listeners drops their references to the activity.
    startClickView.setOnClickListener(null);
    startClickView = null;
    endClickView.setOnClickListener(null);
    endClickView = null;
    clerkClickView.setOnClickListener(null);
    clerkClickView = null;
  }
}
