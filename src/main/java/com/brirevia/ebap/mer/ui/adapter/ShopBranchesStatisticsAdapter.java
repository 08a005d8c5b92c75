/*
 * Binds one row per branch with its name, its monthly transaction count, and its monthly
 * transaction and in-account amounts, both amounts formatted by DateUtils.formatAmount.
 */
package com.brirevia.ebap.mer.ui.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.respons.shop.BranchMonthListResponse;
import com.brirevia.ebap.mer.utils.DateUtils;

import java.util.List;

public class ShopBranchesStatisticsAdapter extends BaseQuickAdapter<BranchMonthListResponse, BaseViewHolder> {

    public ShopBranchesStatisticsAdapter(int layoutResId, @Nullable List<BranchMonthListResponse> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BranchMonthListResponse item) {
        // Appending "" turns the name and the count into text, so a null value shows as the text
        // null.
        helper.setText(R.id.tv_store_shop_name, item.getSubMchtName() + "");
        helper.setText(R.id.tv_store_shop_number, item.getMonthCnt() + "");
        helper.setText(R.id.tv_store_shop_amount, DateUtils.formatAmount(item.getMonthTxnAmt() + ""));
        helper.setText(R.id.tv_store_shop_account_number, DateUtils.formatAmount(item.getMonthInAcctAmt() + ""));
    }
}
