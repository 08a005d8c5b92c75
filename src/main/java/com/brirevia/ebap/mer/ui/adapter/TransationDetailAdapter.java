/*
 * Binds per-day rows for a branch from BranchDayListResponse items. Each row shows the transaction
 * date as given, a count, and the transaction and in-account amounts formatted by
 * DateUtils.formatAmount.
 */
package com.brirevia.ebap.mer.ui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.respons.shop.BranchDayListResponse;
import com.brirevia.ebap.mer.utils.DateUtils;

import java.util.List;

public class TransationDetailAdapter extends BaseQuickAdapter<BranchDayListResponse, BaseViewHolder> {
    private Context mContext;

    public TransationDetailAdapter(Context context, int layoutResId, @Nullable List<BranchDayListResponse> data) {
        super(layoutResId, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, BranchDayListResponse item) {
        // Appending "" turns the date and count into text, and turns the amounts into the String
        // form that formatAmount takes. A null date or count shows as the text null.
        helper.setText(R.id.tv_store_shop_data, item.getTxnDate() + "");
        helper.setText(R.id.tv_store_shop_number, item.getMonthCnt()+"");
        helper.setText(R.id.tv_store_shop_amount, DateUtils.formatAmount(item.getMonthTxnAmt()+""));
        helper.setText(R.id.tv_store_shop_account_number, DateUtils.formatAmount(item.getMonthInAcctAmt()+""));

    }
}
