package com.brirevia.ebap.mer.ui.digitalyuan;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.bean.request.szmoney.SZPersionTranstionListRequest;
import com.brirevia.ebap.mer.bean.respons.szmoney.SigitalYuanTransactionListResponse;
import com.brirevia.ebap.mer.bean.respons.szmoney.WalletInfoRespons;
import com.brirevia.ebap.mer.bean.respons.szmoney.WalletTxnRecordRespons;
import com.brirevia.ebap.mer.ui.adapter.SigitalYuanTransactionAdapter;
import com.brirevia.ebap.mer.ui.base.BaseActivity;
import com.brirevia.ebap.mer.ui.dialog.SigitalYuanBillDataSelectDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 专业版(商户)数字钱包交易记录，可按日期筛选
 */
public class SigitalYuanTransactionActivity extends BaseActivity {

    /**
     * Message code of the record reply. The date dialog reports with 1045.
     */
    private static final int TXN_RECORD = 1631;

    /**
     * Read from the "walletId" extra in initView. Subclasses send it too.
     */
    protected String walletId;
    /**
     * Empty until a date is picked. It is sent as both begin and end time, so a query covers one
     * day.
     */
    protected String day = "";
    private List<SigitalYuanTransactionListResponse> records = new ArrayList<>();
    private SigitalYuanTransactionAdapter adapter;
    private SigitalYuanBillDataSelectDialog dateDialog;

    @Override
    protected Activity getActivity() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sigital_yuan_transaction;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle("钱包交易记录", "日期", 0, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is made on each tap. It reports the picked date to this handler,
                // which dismisses it.
                dateDialog = new SigitalYuanBillDataSelectDialog(getActivity(), handler);
                dateDialog.showFullScreen();
            }
        });
        walletId = getIntent().getStringExtra("walletId");
        // Subclasses that show totals turn this row on after calling super.
        findViewById(R.id.ll_total).setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        RecyclerView list = (RecyclerView) findViewById(R.id.rv_transaction);
        adapter = new SigitalYuanTransactionAdapter(getActivity(), R.layout.transaction_day_itme, records);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        query();
    }

    /**
     * The paged subclass overrides this, so calls from initData and the date branch go to its
     * version.
     */
    protected void query() {
        SZPersionTranstionListRequest request = new SZPersionTranstionListRequest();
        request.setWalletId(walletId);
        request.setBeginTime(day);
        request.setEndTime(day);
        WalletRequest.send(getActivity(), request, "609.dcepWalletTxnRecord", handler, TXN_RECORD);
    }

    @Override
    protected void handler(Message msg) {
        if (msg.what == 1045) {
            // 日历选择的日期(yyyyMMdd)
            dateDialog.dismiss();
            day = (String) msg.obj;
            ((TextView) findViewById(R.id.tv_top_right)).setText(day);
            query();
        } else if (msg.what == TXN_RECORD) {
            String jsonData = (String) msg.obj;
            // The same reply is parsed twice: once for the wallet name and id, once for the
            // records.
            WalletInfoRespons wallet = new Gson().fromJson(jsonData, WalletInfoRespons.class);
            WalletTxnRecordRespons respons = new Gson().fromJson(jsonData, WalletTxnRecordRespons.class);
            ((TextView) findViewById(R.id.tv_wallet_info)).setText(wallet.getWalletName() + "  " + wallet.getWalletId());
            // No paging here: each reply replaces the whole list.
            records.clear();
            if (respons.getWalletTxnRecord() != null) {
                records.addAll(respons.getWalletTxnRecord());
            }
            findViewById(R.id.tv_no_data).setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
            adapter.notifyDataSetChanged();
        }
    }
}
