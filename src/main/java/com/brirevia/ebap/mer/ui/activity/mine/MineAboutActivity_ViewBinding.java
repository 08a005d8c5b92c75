/*
 * Binds MineAboutActivity's views for ButterKnife: the constructor finds the three TextViews in
 * source, failing if a required view is missing, and routes clicks on the release-notes, service
 * and website views to onClick through debouncing listeners. unbind clears the fields and
 * listeners, and a second call throws.
 */
package com.brirevia.ebap.mer.ui.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirevia.ebap.mer.R;

public class MineAboutActivity_ViewBinding implements Unbinder {
  private MineAboutActivity target;

  /**
   * Kept only so unbind can detach their click listeners.
   */
  private View releaseNotesView;
  private View serviceView;
  private View websiteView;

  @UiThread
  public MineAboutActivity_ViewBinding(final MineAboutActivity target, View source) {
    this.target = target;

    View view;
    target.tvAbout = Utils.findRequiredViewAsType(source, R.id.tv_app_v, "field 'tvAbout'", TextView.class);
    target.tvHtml = Utils.findRequiredViewAsType(source, R.id.tv_html, "field 'tvHtml'", TextView.class);
    // The release-notes view is both the tvNotes field and a click target, so it is found once and
    // then cast.
    view = Utils.findRequiredView(source, R.id.tv_about_release_notes, "field 'tvNotes' and method 'onClick'");
    target.tvNotes = Utils.castView(view, R.id.tv_about_release_notes, "field 'tvNotes'", TextView.class);
    releaseNotesView = view;
    // DebouncingOnClickListener drops a click that follows right after one it just handled, so a
    // double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_about_release_service, "method 'onClick'");
    serviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_about_release_website, "method 'onClick'");
    websiteView = view;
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
    MineAboutActivity target = this.target;
    // target is nulled right after this check, so a repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAbout = null;
    target.tvHtml = null;
    target.tvNotes = null;

    releaseNotesView.setOnClickListener(null);
    releaseNotesView = null;
    serviceView.setOnClickListener(null);
    serviceView = null;
    websiteView.setOnClickListener(null);
    websiteView = null;
  }
}
