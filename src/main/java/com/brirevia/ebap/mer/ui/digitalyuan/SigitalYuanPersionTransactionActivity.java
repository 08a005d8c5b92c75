package com.brirevia.ebap.mer.ui.digitalyuan;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.bean.request.szmoney.SZPersionTranstionListRequest;
import com.brirevia.ebap.mer.bean.respons.szmoney.SigitalYuanPersionStatisticsListResponse;
import com.brirevia.ebap.mer.bean.respons.szmoney.SigitalYuanPersionTransactionListResponse;
import com.brirevia.ebap.mer.ui.adapter.SigitalYuanPersionTransactionAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人版数字钱包交易记录：收入、付款总额，按lastTradeNo分页，可按日期筛选
 */
public class SigitalYuanPersionTransactionActivity extends SigitalYuanTransactionActivity {

    /**
     * Message code of the paged list reply. It differs from the base screen's record code and from
     * 1045, which is the date-picked code.
     */
    private static final int TXN_LIST = 1621;
    /**
     * Sent as listMaxIndex, the most records asked for per page.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * Paging cursor. Empty means the first page, and the reply handler clears the list only then.
     */
    private String lastTradeNo = "";
    /**
     * "1" means the server has more pages. Any other value, null included, ends load-more.
     */
    private String hasNextPage = "0";
    private List<SigitalYuanPersionTransactionListResponse> records = new ArrayList<>();
    private SigitalYuanPersionTransactionAdapter adapter;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The base initView hides the totals row, so it is shown again after the super call.
        findViewById(R.id.ll_total).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_wallet_info)).setText("钱包编号：" + walletId);
    }

    @Override
    protected void initData() {
        // Replaces the base list setup: this screen keeps its own records and adapter on the same
        // RecyclerView.
        RecyclerView list = (RecyclerView) findViewById(R.id.rv_transaction);
        adapter = new SigitalYuanPersionTransactionAdapter(getActivity(), R.layout.transaction_day_itme, records);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if ("1".equals(hasNextPage)) {
                    query();
                } else {
                    adapter.loadMoreEnd();
                }
            }
        });
        query();
    }

    @Override
    protected void query() {
        SZPersionTranstionListRequest request = new SZPersionTranstionListRequest();
        request.setWalletId(walletId);
        request.setLastTradeNo(lastTradeNo);
        request.setListMaxIndex(PAGE_SIZE);
        request.setBeginTime(day);
        request.setEndTime(day);
        WalletRequest.send(getActivity(), request, "609.dcepPerWalletTxnList", handler, TXN_LIST);
    }

    @Override
    protected void handler(Message msg) {
        // The cursor must be reset before the super call, because the base handler calls query(),
        // which here sends lastTradeNo.
        if (msg.what == 1045) {
            // 新的日期从第一页查询
            lastTradeNo = "";
            super.handler(msg);
        } else if (msg.what == TXN_LIST) {
            SigitalYuanPersionStatisticsListResponse respons = new Gson().fromJson((String) msg.obj, SigitalYuanPersionStatisticsListResponse.class);
            if ("".equals(lastTradeNo)) {
                records.clear();
            }
            if (respons.getWalletTRList() != null) {
                records.addAll(respons.getWalletTRList());
            }
            hasNextPage = respons.getHasNextPage();
            // The next page starts after the trade number of the last record held. With no records
            // the cursor stays empty.
            lastTradeNo = records.isEmpty() ? "" : records.get(records.size() - 1).getTradeNo();
            ((TextView) findViewById(R.id.tv_total_income)).setText("收入 " + respons.getTotalIncome() + "元");
            ((TextView) findViewById(R.id.tv_total_payment)).setText("付款 " + respons.getTotalPayment() + "元");
            findViewById(R.id.tv_no_data).setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
            adapter.notifyDataSetChanged();
            adapter.loadMoreComplete();
        }
    }
}
