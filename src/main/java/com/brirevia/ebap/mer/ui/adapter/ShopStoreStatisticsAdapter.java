/*
 * Binds daily receipt figures for each sub-merchant: its name, the day's transaction count, and
 * the day's amount run through DateUtils.formatAmount.
 */
package com.brirevia.ebap.mer.ui.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.respons.home.ReceiptListResponse;
import com.brirevia.ebap.mer.utils.DateUtils;

import java.util.List;

public class ShopStoreStatisticsAdapter extends BaseQuickAdapter<ReceiptListResponse, BaseViewHolder> {
    public ShopStoreStatisticsAdapter(int layoutResId, @Nullable List<ReceiptListResponse> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReceiptListResponse item) {
        // The name and the count are turned into text by appending "", so a null value shows as
        // the text null.
        helper.setText(R.id.tv_store_shop_name,item.getSubMchtName()+"");
        helper.setText(R.id.tv_store_shop_number,item.getDayCnt()+"");
        helper.setText(R.id.tv_store_shop_amount,DateUtils.formatAmount(item.getDayAmt()));

    }
}
