/*
 * Renders each settlement statistics entry as a ProfitProgerssBar, handing it the entry's date,
 * amount, progress and colour in one setData call.
 */
package com.brirevia.ebap.mer.ui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.respons.BillingStatisticsResponse;
import com.brirevia.ebap.mer.ui.view.ProfitProgerssBar;

import java.util.List;

/**
 * 结算统计适配器
 */

public class BillingStatisticsAdapter extends BaseQuickAdapter<BillingStatisticsResponse,BaseViewHolder> {
    private Context mContext;
    public BillingStatisticsAdapter(Context context,int layoutResId, @Nullable List<BillingStatisticsResponse> data) {
        super(layoutResId, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, BillingStatisticsResponse item) {
        ProfitProgerssBar progressBar = helper.getView(R.id.ppb_view);
        // getsColor holds a colour resource id, so the stored Context resolves it into a colour
        // int before the bar receives it.
        progressBar.setData(item.getsDate(), item.getsAmount(), item.getsProgress(),mContext.getResources().getColor(item.getsColor()));
    }
}
