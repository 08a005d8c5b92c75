package com.brirevia.ebap.mer.ui.digitalyuan;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.google.gson.Gson;
import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.bean.request.szmoney.MchEetailInfoRequest;
import com.brirevia.ebap.mer.bean.respons.szmoney.MchEetailInfoRespons;
import com.brirevia.ebap.mer.bean.respons.szmoney.PersonalWalletApplyInfoRespons;
import com.brirevia.ebap.mer.connector.AppSession;
import com.brirevia.ebap.mer.request.BaseRequestBean;
import com.brirevia.ebap.mer.ui.base.BaseActivity;
import com.brirevia.ebap.mer.ui.dialog.GetSigitalYuanResultDialog;
import com.brirevia.ebap.mer.utils.SharedPrefs;

/**
 * 开通数字人民币收款说明页面：查询商户详情(存入AppSession)，查询负责人个人钱包后进入信息确认页面
 */
public class SigitalYuanOpenInfoActivity extends BaseActivity implements View.OnClickListener {

    private static final int MCHT_DETAIL = 1601;
    private static final int WALLET_INFO = 1602;
    private static final int REQUEST_PERSION_INFO = 20001;

    @Override
    protected Activity getActivity() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sigital_yuan_open_info;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle("开通数字人民币收款", null, 0, 0, null);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Clears the cached detail, so a failed query leaves null and onClick queries again
        // instead of going on with old data.
        AppSession.getInstance().setMchDetailInfo(null);
        MchEetailInfoRequest request = new MchEetailInfoRequest();
        request.setMchid(SharedPrefs.getSetting(getActivity(), "MchtID"));
        WalletRequest.send(getActivity(), request, "609.dcepMchtDetailQuery", handler, MCHT_DETAIL);
    }

    @Override
    public void onClick(View v) {
        // Null means the detail has not come back yet or failed. The tap then retries the query
        // and stops here.
        if (AppSession.getInstance().getMchDetailInfo() == null) {
            showToast("商户信息查询失败，请稍后重试");
            initData();
            return;
        }
        WalletRequest.send(getActivity(), new BaseRequestBean(), "609.dcepPerWalletApplyInfo", handler, WALLET_INFO);
    }

    @Override
    protected void handler(Message msg) {
        if (msg.what == MCHT_DETAIL) {
            // The MCHT_DETAIL reply carries the JSON string in msg.obj.
            AppSession.getInstance().setMchDetailInfo(new Gson().fromJson((String) msg.obj, MchEetailInfoRespons.class));
        } else if (msg.what == WALLET_INFO) {
            PersonalWalletApplyInfoRespons wallet = new Gson().fromJson((String) msg.obj, PersonalWalletApplyInfoRespons.class);
            // 挂失状态 0：未挂失 才能作为收款钱包
            if (!"0".equals(wallet.getMountFlag())) {
                showToast("负责人个人数字钱包状态异常，暂不能开通");
                return;
            }
            Intent intent = new Intent(getActivity(), SigitalYuanPersionInfoActivity.class);
            // The next screen reads the wallet id under this same "walletIda" key.
            intent.putExtra("walletIda", wallet.getWalletId());
            startActivityForResult(intent, REQUEST_PERSION_INFO);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result shows the dialog. Closing it also closes this screen.
        if (requestCode == REQUEST_PERSION_INFO && resultCode == RESULT_OK) {
            GetSigitalYuanResultDialog dialog = new GetSigitalYuanResultDialog(getActivity());
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    finish();
                }
            });
            dialog.show();
        }
    }
}
