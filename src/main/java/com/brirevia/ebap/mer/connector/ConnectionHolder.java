package com.brirevia.ebap.mer.connector;

import android.app.Activity;
import android.os.Handler;
import android.webkit.JavascriptInterface;

/**
 * 统计图页面（jsWeb/echart.html）调用的 JS 接口 "gyBankLine"：页面加载完成后通知界面画图（1013）。
 */
public class ConnectionHolder {

    private final Activity activity;
    private final Handler handler;

    public ConnectionHolder(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    /**
     * WebView calls this on a background thread, so it only posts 1013 and leaves view work to the
     * handler.
     */
    @JavascriptInterface
    public void onPageLoaded() {
        handler.sendEmptyMessage(1013);
    }
}
