package com.brirevia.ebap.mer.ui.digitalyuan;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;

import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.ui.base.BaseActivity;

/**
 * 数字人民币说明页面
 */
public class SigitalYuanTipActivity extends BaseActivity {

    @Override
    protected Activity getActivity() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sigital_yuan_tip;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle("数字人民币", null, 0, 0, null);
    }

    /**
     * Static page: there is nothing to load and no message to act on.
     */
    @Override
    protected void initData() {
    }

    @Override
    protected void handler(Message msg) {
    }
}
