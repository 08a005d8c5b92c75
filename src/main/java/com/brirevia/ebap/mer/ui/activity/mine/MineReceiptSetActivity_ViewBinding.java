/*
 * Binds the MineReceiptSetActivity views and routes clicks on seven of its image toggles to the
 * activity. For those seven, the constructor looks each one up and casts it into its field. It
 * keeps the view in a private field of this class and attaches a debouncing listener that forwards
 * to target.onClick. Six further text and layout views are bound without listeners. unbind()
 * undoes both parts: it nulls the activity fields and then detaches each listener. For that it
 * needs the private view references, because the activity fields are already cleared by then.
 */
package com.brirevia.ebap.mer.ui.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirevia.ebap.mer.R;

public class MineReceiptSetActivity_ViewBinding implements Unbinder {
  private MineReceiptSetActivity target;

  /**
   * These private view references exist only so unbind can reach the clickable views after the
   * activity's own fields have been nulled.
   */
  private View pushView;

  private View voiceLocalView;

  private View voiceOtherView;

  private View speakLocalView;

  private View speakOtherView;

  private View cloudView;

  private View onLineSpeakerView;

  @UiThread
  public MineReceiptSetActivity_ViewBinding(final MineReceiptSetActivity target, View source) {
    this.target = target;

    View view;
    // This lookup is split in two, a find followed by a cast, so that the same view can be both
    // stored in the field and given a listener. The description text names both uses and ends up
    // in the error thrown when the ID is missing.
    view = Utils.findRequiredView(source, R.id.iv_receipt_push, "field 'ivPush' and method 'onClick'");
    target.ivPush = Utils.castView(view, R.id.iv_receipt_push, "field 'ivPush'", ImageView.class);
    pushView = view;
    // All seven listeners call the same target.onClick with the clicked view. Any handling per
    // toggle therefore has to be chosen there, from the view passed in. The debouncing base class
    // suppresses rapid repeated clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_receipt_voice_local, "field 'ivVoiceLocal' and method 'onClick'");
    target.ivVoiceLocal = Utils.castView(view, R.id.iv_receipt_voice_local, "field 'ivVoiceLocal'", ImageView.class);
    voiceLocalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_receipt_voice_other, "field 'ivVoiceOther' and method 'onClick'");
    target.ivVoiceOther = Utils.castView(view, R.id.iv_receipt_voice_other, "field 'ivVoiceOther'", ImageView.class);
    voiceOtherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_speak_local, "field 'ivSpeakLocal' and method 'onClick'");
    target.ivSpeakLocal = Utils.castView(view, R.id.iv_speak_local, "field 'ivSpeakLocal'", ImageView.class);
    speakLocalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_speak_other, "field 'ivSpeakOther' and method 'onClick'");
    target.ivSpeakOther = Utils.castView(view, R.id.iv_speak_other, "field 'ivSpeakOther'", ImageView.class);
    speakOtherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_cloud_speaker, "field 'ivCloud' and method 'onClick'");
    target.ivCloud = Utils.castView(view, R.id.iv_cloud_speaker, "field 'ivCloud'", ImageView.class);
    cloudView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_on_line_speaker, "field 'ivOnLineSpeaker' and method 'onClick'");
    target.ivOnLineSpeaker = Utils.castView(view, R.id.iv_on_line_speaker, "field 'ivOnLineSpeaker'", ImageView.class);
    onLineSpeakerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These six views only need field assignment, so the combined find-and-cast call is enough and
    // no view reference is kept here.
    target.tvYunTip = Utils.findRequiredViewAsType(source, R.id.tv_yun_tip, "field 'tvYunTip'", TextView.class);
    target.tvDeviceNotDependTip = Utils.findRequiredViewAsType(source, R.id.tv_device_speak_not_depend_tip, "field 'tvDeviceNotDependTip'", TextView.class);
    target.tvBindNo = Utils.findRequiredViewAsType(source, R.id.tv_bind_no, "field 'tvBindNo'", TextView.class);
    target.tvBindTime = Utils.findRequiredViewAsType(source, R.id.tv_bind_time, "field 'tvBindTime'", TextView.class);
    target.llBindInfo = Utils.findRequiredViewAsType(source, R.id.ll_bind_info, "field 'llBindInfo'", LinearLayout.class);
    target.llOnLineSpeacker = Utils.findRequiredViewAsType(source, R.id.ll_online_speacker, "field 'llOnLineSpeacker'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineReceiptSetActivity target = this.target;
    // Clearing target before nulling the fields makes any later unbind call fail with this
    // exception instead of acting twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity fields are nulled so the activity stops holding views from a layout that is
    // being torn down.
    target.ivPush = null;
    target.ivVoiceLocal = null;
    target.ivVoiceOther = null;
    target.ivSpeakLocal = null;
    target.ivSpeakOther = null;
    target.ivCloud = null;
    target.ivOnLineSpeaker = null;
    target.tvYunTip = null;
    target.tvDeviceNotDependTip = null;
    target.tvBindNo = null;
    target.tvBindTime = null;
    target.llBindInfo = null;
    target.llOnLineSpeacker = null;

    // Each anonymous listener captures the final target. Removing it from the view drops that
    // reference, so a view that outlives the activity does not keep the activity alive.
    pushView.setOnClickListener(null);
    pushView = null;
    voiceLocalView.setOnClickListener(null);
    voiceLocalView = null;
    voiceOtherView.setOnClickListener(null);
    voiceOtherView = null;
    speakLocalView.setOnClickListener(null);
    speakLocalView = null;
    speakOtherView.setOnClickListener(null);
    speakOtherView = null;
    cloudView.setOnClickListener(null);
    cloudView = null;
    onLineSpeakerView.setOnClickListener(null);
    onLineSpeakerView = null;
  }
}
