/*
 * Connects GestureLoginActivity's fields to views in an inflated layout. The constructor looks up
 * two Lock9View views and two text labels by id and assigns them to the activity. It then attaches
 * click handlers to the forget-gesture and switch-login-way labels, and both handlers forward to
 * the activity's onClick. Those two views are kept here so that unbind can detach their listeners.
 * unbind may run only once: it nulls the activity's fields and the listeners, and a second call
 * throws.
 */
package com.brirevia.ebap.mer.ui.activity.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.ui.gesture.Lock9View;

public class GestureLoginActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by the first unbind, so it also records whether the
     * bindings are still live.
     */
    private GestureLoginActivity target;

    private View viewForgetGesturePwd;
    private View viewSwitchLoginWay;

    @UiThread
    public GestureLoginActivity_ViewBinding(final GestureLoginActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws IllegalStateException, naming the quoted field, if the id
        // is absent from source or the view found is not a Lock9View.
        target.mLock9View = Utils.findRequiredViewAsType(source, R.id.lock_view, "field 'mLock9View'", Lock9View.class);
        target.mLock9View2 = Utils.findRequiredViewAsType(source, R.id.lock_view_2, "field 'mLock9View2'", Lock9View.class);
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_gesture_phone, "field 'tvPhone'", TextView.class);
        target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
        // Both clickable labels call the same target.onClick, so the activity has to tell them
        // apart by the clicked view's id.
        view = Utils.findRequiredView(source, R.id.tv_forget_gesture_pwd, "method 'onClick'");
        viewForgetGesturePwd = view;
        // The debouncing listener drops further clicks on debounced views until the main thread
        // has run its re-enable post, so a quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_switch_login_way, "method 'onClick'");
        viewSwitchLoginWay = view;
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
        // The field is copied to a local and nulled before anything is cleared, so a repeated
        // unbind fails at the check rather than working on released views.
        GestureLoginActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLock9View = null;
        target.mLock9View2 = null;
        target.tvPhone = null;
        target.tvHint = null;

        // The anonymous listeners capture target, so removing them stops the views from keeping a
        // reference to the activity.
        viewForgetGesturePwd.setOnClickListener(null);
        viewForgetGesturePwd = null;
        viewSwitchLoginWay.setOnClickListener(null);
        viewSwitchLoginWay = null;
    }
}
