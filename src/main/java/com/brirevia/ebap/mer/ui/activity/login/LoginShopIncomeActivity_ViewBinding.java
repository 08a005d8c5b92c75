/*
 * Binds the activity's views and click handlers from a root view and releases them on unbind. The
 * constructor finds each required view by id, casts it to its field type and stores it in the
 * activity. The address field, code button and submit button each get a debouncing listener that
 * forwards to the activity's onClick, which tells them apart by id. unbind clears every field and
 * listener and may run only once.
 */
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

public class LoginShopIncomeActivity_ViewBinding implements Unbinder {
    private LoginShopIncomeActivity target;

    /**
     * Clickable views kept here so unbind can remove their listeners after the activity's fields
     * are cleared.
     */
    private View addressView;
    private View codeView;
    private View submitView;

    @UiThread
    public LoginShopIncomeActivity_ViewBinding(LoginShopIncomeActivity target, View view) {
        this.target = target;

        target.evName = Utils.findRequiredViewAsType(view, R.id.ev_shop_income_name, "field 'evName'", EditText.class);
        // The same view serves as the tvAddress field and as a click source, so it is found once,
        // then cast and stored.
        View addressLocal = Utils.findRequiredView(view, R.id.tv_shop_income_address, "field 'tvAddress' and method 'onClick'");
        target.tvAddress = Utils.castView(addressLocal, R.id.tv_shop_income_address, "field 'tvAddress'", TextView.class);
        addressView = addressLocal;
        // Debouncing drops rapid repeat taps before they reach onClick.
        addressLocal.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v
            ) {
                target.onClick(v);
            }
        });
        target.evAddress = Utils.findRequiredViewAsType(view, R.id.ev_shop_income_address, "field 'evAddress'", EditText.class);
        target.evPrincipalName = Utils.findRequiredViewAsType(view, R.id.ev_shop_income_principal_name, "field 'evPrincipalName'", EditText.class);
        target.evPrincipalId = Utils.findRequiredViewAsType(view, R.id.ev_shop_income_principal_id, "field 'evPrincipalId'", EditText.class);
        target.evPrincipalPhone = Utils.findRequiredViewAsType(view, R.id.ev_shop_income_principal_phone, "field 'evPrincipalPhone'", EditText.class);
        target.evPrincipalSms = Utils.findRequiredViewAsType(view, R.id.ev_shop_income_principal_sms, "field 'evPrincipalSms'", EditText.class);
        View codeLocal = Utils.findRequiredView(view, R.id.tb_get_sms_incoming_code, "field 'tbCode' and method 'onClick'");
        target.tbCode = Utils.castView(codeLocal, R.id.tb_get_sms_incoming_code, "field 'tbCode'", TimeButton.class);
        codeView = codeLocal;
        codeLocal.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v
            ) {
                target.onClick(v);
            }
        });
        View submitLocal = Utils.findRequiredView(view, R.id.btn_submit, "field 'bntSubmit' and method 'onClick'");
        target.bntSubmit = Utils.castView(submitLocal, R.id.btn_submit, "field 'bntSubmit'", Button.class);
        submitView = submitLocal;
        submitLocal.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v
            ) {
                target.onClick(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        LoginShopIncomeActivity target = this.target;
        // A second unbind finds target null and throws instead of clearing twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The field is cleared first; the local copy is used to null out the activity's view
        // fields.
        this.target = null;

        target.evName = null;
        target.tvAddress = null;
        target.evAddress = null;
        target.evPrincipalName = null;
        target.evPrincipalId = null;
        target.evPrincipalPhone = null;
        target.evPrincipalSms = null;
        target.tbCode = null;
        target.bntSubmit = null;

        // Detaching the listeners means no click can reach the activity's onClick after unbinding.
        addressView.setOnClickListener(null);
        addressView = null;
        codeView.setOnClickListener(null);
        codeView = null;
        submitView.setOnClickListener(null);
        submitView = null;
    }
}
