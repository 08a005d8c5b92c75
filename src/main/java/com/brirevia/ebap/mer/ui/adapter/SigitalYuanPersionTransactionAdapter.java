/*
 * Lists transactions from SigitalYuanPersionTransactionListResponse items. Each row has the same
 * fixed shubi icon, the item's title, its trade time from getTrdDtTm and its amount. All values
 * are set exactly as received, with no date or amount formatting.
 */
package com.brirevia.ebap.mer.ui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.bean.respons.szmoney.SigitalYuanPersionTransactionListResponse;

import java.util.List;

public class SigitalYuanPersionTransactionAdapter extends BaseQuickAdapter<SigitalYuanPersionTransactionListResponse, BaseViewHolder> {
    private Context mContext;

    public SigitalYuanPersionTransactionAdapter(Context context, int layoutResId, @Nullable List<SigitalYuanPersionTransactionListResponse> data) {
        super(layoutResId, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, SigitalYuanPersionTransactionListResponse item) {
        // Every row gets the same icon, so nothing in the item affects it.
        helper.setBackgroundRes(R.id.iv_home_transaction, R.mipmap.shubi);
        helper.setText(R.id.tv_home_transaction_method, item.getTitle());
        helper.setText(R.id.tv_home_transaction_time, item.getTrdDtTm());
        helper.setText(R.id.tv_home_transaction_txAmt, item.getTxnAmt());

    }
}
