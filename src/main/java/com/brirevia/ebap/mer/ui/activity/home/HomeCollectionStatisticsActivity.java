/*
 * Shows receipt statistics: a list of per-branch rows in a RecyclerView and a line chart drawn by
 * a local HTML page in a WebView. The page gets a ConnectionHolder, built with this activity's
 * handler, under the name gyBankLine. When message 1013 arrives, the handler builds thirty days of
 * chart strings and pushes them into the page through setData. Picking a clerk opens a
 * ScrollDialog, which reports back through messages 1004 and 1005.
 */
package com.brirevia.ebap.mer.ui.activity.home;

import android.app.Activity;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.connector.ConnectionHolder;
import com.brirevia.ebap.mer.respons.TripleStringBean;
import com.brirevia.ebap.mer.ui.adapter.HomeStatisticsAdapter;
import com.brirevia.ebap.mer.ui.base.BaseActivity;
import com.brirevia.ebap.mer.ui.dialog.ScrollDialog;
import com.brirevia.ebap.mer.ui.view.StickHeadScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 收款统计数据
 */

public class HomeCollectionStatisticsActivity extends BaseActivity {

    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_statistics_assistant)
    TextView tvAssistant;
    @BindView(R.id.tv_statistics_assistant_day)
    TextView tvAssistantDay;
    @BindView(R.id.tv_amount)
    TextView tvAmount;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.wv_statistics)
    WebView wvStatistics;
    @BindView(R.id.rv_statistics)
    RecyclerView rvStatistics;
    @BindView(R.id.tv_day_statistics_amount)
    TextView tvDayStatisticsAmount;
    @BindView(R.id.tv_day_statistics_number)
    TextView tvDayStatisticsNumber;
    @BindView(R.id.tv_day_amount)
    TextView tvDayAmount;
    @BindView(R.id.ll_staistics)
    LinearLayout llStaistics;
    @BindView(R.id.sv_statistics)
    StickHeadScrollView svStatistics;
    private HomeStatisticsAdapter sAdapter;
    private List<TripleStringBean> sList;
    private ConnectionHolder webAppInterface;
    /**
     * These four fields are comma-separated lists that message 1013 fills, one entry per day.
     */
    private String liquidationAmount = ""; //清算金额
    private String liquidationDate = "";  //  清算时间
    private String stlmFee = "";       //   手续费
    private String penNumber = "";       //   笔数
    private ScrollDialog sDialog;
    /**
     * Holds the current clerk label, which starts as the all label and is preselected when the
     * picker opens.
     */
    private String clerk="";
    @Override
    protected Activity getActivity() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_collection_statistics;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle(getString(R.string.collection_statistics), null, 0, 0, null);
    }

    @Override
    protected void initData() {
        clerk=getString(R.string.all);
        sList = new ArrayList<>();
        // Fills 20 rows whose name, amount and count text come from the index; i = 3 gives branch
        // 3, 12,230.03 and 123.
        for (int i = 0; i < 20; i++) {
            TripleStringBean bean = new TripleStringBean();
            bean.setFirst("分店" + i + "号");
            bean.setSecond("12,230.0" + i);
            bean.setThird("12" + i);
            sList.add(bean);
        }
        sAdapter = new HomeStatisticsAdapter(R.layout.adapter_statistics_item, sList);
        sAdapter.openLoadAnimation(4);
        rvStatistics.setAdapter(sAdapter);
        rvStatistics.setLayoutManager(new LinearLayoutManager(getActivity()));
        llStaistics.setFocusable(true);
        llStaistics.setFocusableInTouchMode(true);
        llStaistics.requestFocus();
        svStatistics.resetHeight(llStaistics, rvStatistics);
        webAppInterface = new ConnectionHolder(getActivity(), handler);
        // JavaScript is enabled so the chart page can run and reach gyBankLine, while pages loaded
        // from file URLs get no access to other file or universal origins.
        WebSettings setting=wvStatistics.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setJavaScriptCanOpenWindowsAutomatically(true);
        setting.setSupportZoom(false);
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);
        setting.setDisplayZoomControls(true);
        setting.setAllowFileAccessFromFileURLs(false);
        setting.setAllowUniversalAccessFromFileURLs(false);
        wvStatistics.setScrollContainer(false);
        wvStatistics.setVerticalScrollBarEnabled(false);
        wvStatistics.setHorizontalScrollBarEnabled(false);
        wvStatistics.addJavascriptInterface(webAppInterface, "gyBankLine");
        wvStatistics.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }

        });

        wvStatistics.loadUrl("file:///android_asset/jsWeb/echart.html");
    }

    @Override
    protected void handler(Message msg) {
        if (msg.what == 1013) {
            showToast("html加载完成");
            // For days 1 to 30, each pass appends one entry per list: i = 5 adds 8-05 and 15, and
            // i = 12 adds 8-12 and 112. Counts and fees get 0 for each day.
            for (int i = 1; i < 31; i++) {
                if (i < 10) {
                    liquidationDate = liquidationDate + "8-0" + i + ",";
                } else {
                    liquidationDate = liquidationDate + "8-" + i + ",";
                }

                liquidationAmount = liquidationAmount + "1" + i + ",";

                penNumber = penNumber + 0 + ",";
                stlmFee = stlmFee + 0 + ",";
            }

            setData();
        }else if (msg.what==1005){
            sDialog.dismiss();
        }else if (msg.what==1004){
            sDialog.dismiss();
            clerk= String.valueOf(msg.obj);
            tvAssistant.setText(clerk);
        }
    }
    @OnClick({R.id.tv_statistics_assistant, R.id.tv_statistics_assistant_day})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_statistics_assistant:
                // Clerk names come from a string array resource, and the current clerk is passed
                // as the default choice.
                String[] assistant=getResources().getStringArray(R.array.clerk);
                getScroll(assistant,clerk);
                break;
            case R.id.tv_statistics_assistant_day:
                showToast("日期");
                break;
        }
    }

    private void setData() {
        // Each list ends with a comma, which the substring removes, so both strings must be
        // non-empty; after the loop the call becomes loadALineChart('8-01,...,8-30','11,...,130').
        wvStatistics.loadUrl("javascript:loadALineChart(" + "'" + liquidationDate.substring(0, liquidationDate.length() - 1) + "'" + "," +
                "'" + liquidationAmount.substring(0, liquidationAmount.length() - 1) + "'" + ")");
    }

   private void getScroll(String[] assistant,String clerk){
       // The dialog is built once with this activity's handler and then reused; later openings
       // only refresh its items and default.
       if(sDialog==null){
           sDialog=new ScrollDialog(getActivity(),handler,assistant,clerk);
       }else{
           sDialog.setItemsWithDefault(assistant,clerk);
       }
       sDialog.showFullWidthBottom();

   }


}
