package com.brirevia.ebap.mer.ui.activity.mine;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.ui.base.BaseActivity;
import com.brirevia.ebap.mer.utils.LogUtil2;

/**
 * H5页面：标题取 "title"，地址取 "ACTIVITY_ACTION"；地址为空或加载失败时显示暂无数据
 */
public class MineHtmlActivity extends BaseActivity {

    WebView wvhtml;
    TextView tvData;

    private String url;
    /**
     * 统计页面传 true（本地页面参数）
     */
    private boolean isLoadLocal;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_html;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        String title = getIntent().getStringExtra("title");
        setTitle(title == null ? "" : title, null, 0, 0, null);
        url = getIntent().getStringExtra("ACTIVITY_ACTION");
        isLoadLocal = getIntent().getBooleanExtra("is_load_local", false);
    }

    @Override
    protected void initData() {
        LogUtil2.info("url--->" + url + " is_load_local--->" + isLoadLocal);
        // A null or blank address never reaches the WebView. The no-data text shows instead.
        if (url == null || url.trim().isEmpty()) {
            wvhtml.setVisibility(View.GONE);
            tvData.setVisibility(View.VISIBLE);
            return;
        }
        WebSettings settings = wvhtml.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        wvhtml.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The no-data text is hidden at every page start. A later main-frame error shows
                // it again.
                tvData.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Failed sub-resources such as images or frames leave the page visible. Only a
                // main-frame failure swaps in the no-data text.
                if (request.isForMainFrame()) {
                    wvhtml.setVisibility(View.GONE);
                    tvData.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load instead of proceeding.
                handler.cancel();
            }
        });
        // The address is trimmed, matching the blank check above.
        wvhtml.loadUrl(url.trim());
    }

    @Override
    protected void handler(Message msg) {
    }

    @Override
    protected Activity getActivity() {
        return this;
    }
}
