package com.brirevia.ebap.mer.ui.activity.login;

import android.os.Bundle;

import com.brirevia.ebap.mer.ui.activity.mine.MineHtmlActivity;

/**
 * 协议查看页面：以网页页面打开应用内的协议文件(extra "url" 为assets中的文件名)
 */
public class PrivacyTipsInfoActivity extends MineHtmlActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The address is set on this activity's own intent, which MineHtmlActivity reads for its
        // page and title. A null "url" still yields a non-blank address.
        getIntent().putExtra("ACTIVITY_ACTION", "file:///android_asset/" + getIntent().getStringExtra("url"));
        getIntent().putExtra("title", "服务协议");
        super.onCreate(savedInstanceState);
    }
}
