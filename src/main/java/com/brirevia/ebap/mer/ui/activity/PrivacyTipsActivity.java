package com.brirevia.ebap.mer.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.ui.base.BaseActivity;

/**
 * Privacy consent of the first start: agree returns RESULT_OK, disagree (or leaving the screen)
 * RESULT_CANCELED; MainActivity stores the answer and goes on or ends the app.
 */
public class PrivacyTipsActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected Activity getActivity() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_privacy_tips;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle(getString(R.string.privacy_tips_title), null, 0, 0, null);
        findViewById(R.id.btn_privacy_agree).setOnClickListener(this);
        findViewById(R.id.btn_privacy_disagree).setOnClickListener(this);
        // Set before any click, so Back or any other way out returns RESULT_CANCELED. That counts
        // as disagreeing.
        setResult(RESULT_CANCELED);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void handler(Message msg) {
    }

    @Override
    public void onClick(View v) {
        // Any id other than the agree button, the disagree button included, answers
        // RESULT_CANCELED.
        setResult(v.getId() == R.id.btn_privacy_agree ? RESULT_OK : RESULT_CANCELED);
        finish();
    }
}
