/*
 * Connects LoginActivity's fields to views in an inflated layout. The constructor finds the phone
 * input, the password input and the login container by id, then attaches click handlers to the
 * forget-password link and the login button, both forwarding to the activity's onClick. The two
 * clickable views are kept so that unbind can remove their listeners. unbind clears everything
 * once; calling it again throws IllegalStateException.
 */
package com.brirevia.ebap.mer.ui.activity.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.passguard.PassGuardEdit;

import com.brirevia.ebap.mer.R;

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    private View viewForgetPassword;
    private View viewLoginButton;

    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        target.etLoginPhone = Utils.findRequiredViewAsType(source, R.id.et_login_phone, "field 'etLoginPhone'", EditText.class);
        // The password field must be a PassGuardEdit. Any other view class at this id makes the
        // lookup throw.
        target.etLoginPwd = Utils.findRequiredViewAsType(source, R.id.et_login_pwd, "field 'etLoginPwd'", PassGuardEdit.class);
        target.login = Utils.findRequiredViewAsType(source, R.id.login, "field 'login'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.login_forget_password, "method 'onClick'");
        viewForgetPassword = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The login button and the forget-password link share target.onClick, which tells them
        // apart by view id.
        view = Utils.findRequiredView(source, R.id.btn_login, "method 'onClick'");
        viewLoginButton = view;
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
        // Reading and then nulling target makes this method single-use; a second call hits the
        // check and throws.
        LoginActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etLoginPhone = null;
        target.etLoginPwd = null;
        target.login = null;

        // The anonymous listeners hold the activity, so they are removed before the view
        // references are dropped.
        viewForgetPassword.setOnClickListener(null);
        viewForgetPassword = null;
        viewLoginButton.setOnClickListener(null);
        viewLoginButton = null;
    }
}
