/*
 * Shows the state of one WXRealNameResponse passed in the Intent under realNameResponse. initData
 * maps its authState to a status icon and text and, when authCode is present, decodes it from
 * Base64 into an image. The screen has no actions of its own: handler and onClick do nothing, and
 * the screen closes when a child started with request code 1001 returns result 1024.
 */
package com.brirevia.ebap.mer.ui.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.respons.mine.WXRealNameResponse;
import com.brirevia.ebap.mer.ui.base.BaseActivity;
import com.brirevia.ebap.mer.utils.Base64BitmapUtil;

public class MineWxRealNameDetailActivity extends BaseActivity{

    @BindView(R.id.state_image)
    ImageView stateImage;
    @BindView(R.id.state_text)
    TextView stateText;
    @BindView(R.id.smrz_ewm)
    ImageView smrzEwm;

    private WXRealNameResponse  realNameResponse;

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle(getString(R.string.realNmae_tx), null, 0, 0, null);
    }

    @Override
    protected void initData() {
        // The extra must be present and hold a non-null authState, because equals is called on it
        // directly.
        realNameResponse= (WXRealNameResponse) this.getIntent().getSerializableExtra("realNameResponse");

        // States 01 and 02 share one icon with different texts, as do 03 and 04; 06 uses the
        // failure icon. Any other state leaves the layout's default image and text in place.
        if (realNameResponse.getAuthState().equals("01")) {

            stateImage.setImageResource(R.mipmap.dqr);
            stateText.setText(getString(R.string.wx_shz));

        } else if (realNameResponse.getAuthState().equals("02")) {

            stateImage.setImageResource(R.mipmap.dqr);
            stateText.setText(getString(R.string.wx_dqr));

        } else if (realNameResponse.getAuthState().equals("03")) {

            stateImage.setImageResource(R.mipmap.dsq);
            stateText.setText(getString(R.string.wx_dfrsq));
        } else if (realNameResponse.getAuthState().equals("04")) {

            stateImage.setImageResource(R.mipmap.dsq);
            stateText.setText(getString(R.string.wx_dshsq));

        } else if(realNameResponse.getAuthState().equals("06")) {//失败

            stateImage.setImageResource(R.mipmap.fail);
            stateText.setText(getString(R.string.wx_zcsb));
        }

        // A null or empty authCode leaves smrzEwm as the layout sets it.
        if(!TextUtils.isEmpty(realNameResponse.getAuthCode())){

            smrzEwm.setImageBitmap(Base64BitmapUtil.decodeBase64Bitmap(realNameResponse.getAuthCode()));
        }


    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (1001 == requestCode && 1024 == resultCode) {
            finish();
        }

    }

    @Override
    protected void handler(Message msg) {

    }

    @OnClick
    public void onClick(View v) {

    }

    @Override
    protected Activity getActivity() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_wx_realname_details;
    }
}
