/*
 * Collects an original amount and a final amount, checks that each is filled and at least 0.01,
 * and forwards both to a next screen chosen by the caller. The caller's "ACTIVITY_ACTION" extra,
 * read in initView, decides whether onClick opens the code-scanning screen or the receipt screen.
 * The raw texts travel as the "start" and "end" extras.
 */
package com.brirevia.ebap.mer.ui.activity.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.errors.ErrorMessages;
import com.brirevia.ebap.mer.ui.activity.home.HomeCodeScanningActivity;
import com.brirevia.ebap.mer.ui.base.BaseActivity;
import com.brirevia.ebap.mer.utils.DateUtils;

public class ShopMarketReceiptActivity extends BaseActivity {
    @BindView(R.id.et_original_amount)
    EditText evOriginal;
    @BindView(R.id.et_amount)
    EditText evAmount;
    /**
     * Route code from the launching intent; it defaults to 1028 when the extra is absent.
     */
    private int activity = 0;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_market_receipt;
    }

    @Override
    protected Activity getActivity() {
        return this;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle(getString(R.string.receipt_amount),null,0,0,null);
        activity = getIntent().getIntExtra("ACTIVITY_ACTION", 1028);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void handler(Message msg) {

    }

    @OnClick({R.id.btn_next})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_next) {
            // Checks run in order, original amount then final amount, with each empty check before
            // its minimum check. They stop at the first failure and show that failure's own error
            // message.
            String strOriginal = evOriginal.getText().toString();
            if (strOriginal.equals("")) {
                showToast(ErrorMessages.getMessage("799958"));
                return;
            }
            // Text that is not a number, such as a lone dot, is read as 0 by formatAmount.
            if (Double.valueOf(Double.parseDouble(DateUtils.formatAmount(strOriginal))) < 0.01) {
                showToast(ErrorMessages.getMessage("799957"));
                return;
            }
            String strAmount = evAmount.getText().toString();
            if (strAmount.equals("")) {
                showToast(ErrorMessages.getMessage("799956"));
                return;
            }
            if (Double.valueOf(Double.parseDouble(DateUtils.formatAmount(strAmount))) < 0.01) {
                showToast(ErrorMessages.getMessage("799955"));
                return;
            }
            Intent intent = new Intent();
            // 1028 opens the scanning screen and 1029 the receipt screen; both receive the same
            // extras.
            if ( 1028 == activity){
                // The text passed on is what the user typed, not the formatAmount result.
                intent.putExtra("start",evOriginal.getText().toString());
                intent.putExtra("end",evAmount.getText().toString());
                intent.setClass(getActivity(), HomeCodeScanningActivity.class);
            }else if(1029 == activity){
                intent.putExtra("start",evOriginal.getText().toString());
                intent.putExtra("end",evAmount.getText().toString());
                intent.setClass(getActivity(), ShopReceiptActivity.class);
            }
            // Request code 1001 identifies this launch in any returned result.
            startActivityForResult(intent, 1001);
        }
    }
}
