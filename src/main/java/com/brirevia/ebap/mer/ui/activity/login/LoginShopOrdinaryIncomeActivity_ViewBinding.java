package com.brirevia.ebap.mer.ui.activity.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.ui.view.TimeButton;

/**
 * Binds the views and the clicks of LoginShopOrdinaryIncomeActivity, and releases them in unbind.
 */
public class LoginShopOrdinaryIncomeActivity_ViewBinding implements Unbinder {
    private LoginShopOrdinaryIncomeActivity target;

    /**
     * These views are kept only so that unbind can remove the click listeners set on them.
     */
    private View viewBtnSubmit;
    private View viewTbGetSmsIncomingCode;
    private View viewTvShopIncomeAddress;

    @UiThread
    public LoginShopOrdinaryIncomeActivity_ViewBinding(LoginShopOrdinaryIncomeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginShopOrdinaryIncomeActivity_ViewBinding(final LoginShopOrdinaryIncomeActivity target, View source) {
        this.target = target;

        View view;
        target.evName = Utils.findRequiredViewAsType(source, R.id.ev_name, "field 'evName'", EditText.class);
        // tv_shop_income_address, btn_submit and tb_get_sms_incoming_code are each bound both as a
        // field and as a click view.
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_shop_income_address, "field 'tvAddress'", TextView.class);
        target.evAddress = Utils.findRequiredViewAsType(source, R.id.ev_address, "field 'evAddress'", EditText.class);
        target.evBusiness = Utils.findRequiredViewAsType(source, R.id.ev_business, "field 'evBusiness'", EditText.class);
        target.evPrincipalName = Utils.findRequiredViewAsType(source, R.id.ev_principal_name, "field 'evPrincipalName'", EditText.class);
        target.evPrincipalPhone = Utils.findRequiredViewAsType(source, R.id.ev_principal_phone, "field 'evPrincipalPhone'", EditText.class);
        target.evPrincipalSms = Utils.findRequiredViewAsType(source, R.id.ev_principal_sms, "field 'evPrincipalSms'", EditText.class);
        target.bntSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'bntSubmit'", Button.class);
        target.tbCode = Utils.findRequiredViewAsType(source, R.id.tb_get_sms_incoming_code, "field 'tbCode'", TimeButton.class);
        // All three clicks call the same onClick, which must tell them apart by the view id.
        view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onClick'");
        viewBtnSubmit = view;
        // DebouncingOnClickListener ignores a click that follows another before the main thread
        // moves on. A quick double tap on submit reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tb_get_sms_incoming_code, "method 'onClick'");
        viewTbGetSmsIncomingCode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_shop_income_address, "method 'onClick'");
        viewTvShopIncomeAddress = view;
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
        LoginShopOrdinaryIncomeActivity target = this.target;
        // A second unbind throws. target is cleared before the fields, so that check holds.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.evName = null;
        target.tvAddress = null;
        target.evAddress = null;
        target.evBusiness = null;
        target.evPrincipalName = null;
        target.evPrincipalPhone = null;
        target.evPrincipalSms = null;
        target.bntSubmit = null;
        target.tbCode = null;

        // The listeners hold target, so they are removed as well as the fields. Otherwise a view
        // that outlives this binding would keep the activity.
        viewBtnSubmit.setOnClickListener(null);
        viewBtnSubmit = null;
        viewTbGetSmsIncomingCode.setOnClickListener(null);
        viewTbGetSmsIncomingCode = null;
        viewTvShopIncomeAddress.setOnClickListener(null);
        viewTvShopIncomeAddress = null;
    }
}
