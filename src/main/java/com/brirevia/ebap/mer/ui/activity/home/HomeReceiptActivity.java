package com.brirevia.ebap.mer.ui.activity.home;

import android.os.Bundle;
import android.view.View;

/**
 * 收款码界面（非数字人民币商户）：只有通用收款码（通道 "01"），可设金额；
 * 约 300 秒换一次码，每 5 秒查询一次支付结果，成功、失败等结果转到交易结果页并关闭本页。
 * 与 HomeSzMoneyReceiptActivity 相同，只是不给数字人民币通道的选项。
 */
public class HomeReceiptActivity extends HomeSzMoneyReceiptActivity {

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Only hides the digital currency option and its tip. The rest of the screen comes from
        // the parent class.
        rbSbScan.setVisibility(View.GONE);
        lv_sz_tip.setVisibility(View.GONE);
    }
}
