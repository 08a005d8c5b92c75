package com.brirevia.ebap.mer.ui.activity.shop;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.connector.AppSession;
import com.brirevia.ebap.mer.respons.shop.BranchDayListResponse;
import com.brirevia.ebap.mer.respons.shop.BranchDayResponse;
import com.brirevia.ebap.mer.ui.adapter.TransationDetailAdapter;
import com.brirevia.ebap.mer.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 门店交易日统计：AppSession.getBranchDay()（699.DailyTradeStatistics 的结果）中一家门店的每日数据
 */
public class ShopStoreTransactionStatisticsDetailActivity extends BaseActivity {

    @Override
    public void initView(Bundle savedInstanceState) {
        // The session must hold a branch day before this screen starts. A null there throws here.
        BranchDayResponse day = AppSession.getInstance().getBranchDay();
        setTitle(day.getSubMchtName(), null, 0, 0, null);
    }

    @Override
    protected void initData() {
        List<BranchDayListResponse> list = AppSession.getInstance().getBranchDay().getDailyStatis();
        // A missing daily list is treated as empty, so the adapter gets a list and the no-data
        // view shows.
        if (list == null) {
            list = new ArrayList<>();
        }
        RecyclerView rvDetail = (RecyclerView) findViewById(R.id.rv_statistics_detail);
        rvDetail.setLayoutManager(new LinearLayoutManager(this));
        rvDetail.setAdapter(new TransationDetailAdapter(this, R.layout.item_transation_detail, list));
        // Visibility is set once from the list as first loaded. It is never updated later.
        findViewById(R.id.tv_no_data).setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void handler(Message msg) {
    }

    @Override
    protected Activity getActivity() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_store_statistics_detail;
    }
}
