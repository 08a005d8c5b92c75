/*
 * Shows the real-name verification state carried in the "realNameResponse" intent extra as a
 * status image and text. It also loads an optional image from the authCode URL. The download runs
 * on a background thread, and showNetImg moves the bitmap onto the UI thread.
 */
package com.brirevia.ebap.mer.ui.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

import java.io.IOException;
import java.net.URL;

/**
 * 实名认证详情
 *
 */
public class MineZfbRealNameDetailActivity extends BaseActivity {

    @BindView(R.id.state_image)
    ImageView stateImage;
    @BindView(R.id.state_text)
    TextView stateText;
    @BindView(R.id.smrz_ewm)
    ImageView smrzEwm;

    /**
     * Read from the intent in initData; both the object and its auth state must be non-null, or
     * the equals calls throw.
     */
    private WXRealNameResponse realNameResponse;


    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle(getString(R.string.realNmae_tx), null, 0, 0, null);
    }

    @Override
    protected void initData() {
        realNameResponse = (WXRealNameResponse) getIntent().getSerializableExtra("realNameResponse");
        // States "01" and "02" use the same image but different text. Any state not listed here
        // leaves the layout's default image and text.
        if (realNameResponse.getAuthState().equals("01")) {
            stateImage.setImageResource(R.mipmap.dqr);
            stateText.setText(getString(R.string.wx_shz));
        } else if (realNameResponse.getAuthState().equals("02")) {//待确认
            stateImage.setImageResource(R.mipmap.dqr);
            stateText.setText(getString(R.string.wx_dqr));
        } else if (realNameResponse.getAuthState().equals("03")) {//待发认证申请
            stateImage.setImageResource(R.mipmap.dsq);
            stateText.setText(getString(R.string.wx_dfrsq));
        } else if (realNameResponse.getAuthState().equals("04")) {//待商户申请
            stateImage.setImageResource(R.mipmap.dsq);
            stateText.setText(getString(R.string.wx_dshsq));
        } else if (realNameResponse.getAuthState().equals("06")) {//认证失败
            stateImage.setImageResource(R.mipmap.fail);
            stateText.setText(getString(R.string.wx_zcsb));
        }
        // authCode is used as an image URL. A malformed value throws in the URL constructor, is
        // printed, and no image is loaded.
        if (!TextUtils.isEmpty(realNameResponse.getAuthCode())) {
            try {
                requestNetImg(new URL(realNameResponse.getAuthCode()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void requestNetImg(final URL url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    // decodeStream returns null for data it cannot decode, and showNetImg then
                    // sets a null bitmap. An IOException is printed and nothing is shown.
                    bitmap = BitmapFactory.decodeStream(url.openStream());
                    showNetImg(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void showNetImg(final Bitmap bitmap) {
        // Views may only be changed on the UI thread, so the bitmap from the worker thread is
        // posted there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                smrzEwm.setImageBitmap(bitmap);
            }
        });
    }

    /**
     * Has no body; the binding attaches it to the root view, so clicks on the page do nothing.
     */
    @OnClick()
    public void onClick(View v) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only this request and result pair closes the page; every other result is ignored.
        if (1001 == requestCode && 1024 == resultCode) {
            finish();
        }

    }

    @Override
    protected Activity getActivity() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_zfb_realname_details;
    }

    @Override
    protected void handler(Message msg) {

    }
}
