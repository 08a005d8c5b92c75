/*
 * Shows a cancellable dialog with the merchant name, the account manager's name and the manager's
 * phone number, all read once at construction from the merchant detail info held in AppSession.
 * The phone number is drawn underlined and is clickable, passing its shown text to callPhone,
 * while the back button dismisses the dialog.
 */
package com.brirevia.ebap.mer.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.bean.respons.szmoney.MchBaseInfoRespons;
import com.brirevia.ebap.mer.bean.respons.szmoney.MchEetailInfoRespons;
import com.brirevia.ebap.mer.connector.AppSession;

/**
 * 申领数字钱包的申请结果页面
 */

public class GetSigitalYuanResultDialog extends Dialog implements View.OnClickListener {

    private TextView resultView;
    private TextView managerNameView;
    private TextView managerPhoneView;
    private Button backButton;

    public GetSigitalYuanResultDialog(Context context) {
        super(context);
        // The layout must be set before initViews, since every findViewById there searches this
        // content view.
        setContentView(R.layout.dialog_get_sigital_yuan_result);
        initViews();
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
    }

    private void initViews() {
        resultView = (TextView) findViewById(R.id.tv_sdjg);
        managerNameView = (TextView) findViewById(R.id.tv_manager_name);
        managerPhoneView = (TextView) findViewById(R.id.tv_manager_phone);
        backButton = (Button) findViewById(R.id.bnt_back);

        managerPhoneView.setOnClickListener(this);
        backButton.setOnClickListener(this);

        managerPhoneView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
        managerPhoneView.getPaint().setAntiAlias(true);

        // If the session holds no detail info or no base info, the method returns early and the
        // three text views keep whatever text the layout gives them.
        MchEetailInfoRespons detailInfo = AppSession.getInstance().getMchDetailInfo();
        if (detailInfo == null || "".equals(detailInfo)) {
            return;
        }
        MchBaseInfoRespons baseInfo = detailInfo.getMchBaseInfo();
        if (baseInfo == null || "".equals(baseInfo)) {
            return;
        }

        resultView.setText(baseInfo.getMchName());
        managerNameView.setText(baseInfo.getCmName());
        managerPhoneView.setText(baseInfo.getCmPhone());

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bnt_back:
                this.dismiss();
                break;

            case R.id.tv_manager_phone:
                // Appending an empty string turns the displayed CharSequence into a String, so the
                // phone passed on is exactly what the view shows.
                String cmPhone = managerPhoneView.getText() + "";
                callPhone(cmPhone);
                break;
        }
    }

    public void callPhone(String phone) {

    }
}
