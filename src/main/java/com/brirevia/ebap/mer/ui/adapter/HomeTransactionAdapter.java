/*
 * Shows recent transactions on the home screen with a channel icon, a status text, a time, a
 * signed amount and an optional reward row. transType "01" switches both the status wording and
 * the sign, so the two always agree, and every other transType value takes the opposite case. The
 * icon is picked from acctTypeDesc by substring.
 */
package com.brirevia.ebap.mer.ui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.respons.home.TransactionListResponse;
import com.brirevia.ebap.mer.utils.DateUtils;
import com.brirevia.ebap.mer.utils.MerchantUtils;

import java.util.List;

/**
 * 主页交易记录适配器
 */

public class HomeTransactionAdapter extends BaseQuickAdapter<TransactionListResponse,BaseViewHolder> {
    private Context mContext;
    public HomeTransactionAdapter(Context context,int layoutResId, @Nullable List<TransactionListResponse> data) {
        super(layoutResId, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, TransactionListResponse item) {
        helper.setText(R.id.tv_home_transaction_method, item.getAcctTypeDesc());
        // The first matching substring wins, checked in this order; no match gives the default
        // icon.
        if(item.getAcctTypeDesc().indexOf("微信")!=-1){
            helper.setBackgroundRes(R.id.iv_home_transaction,R.mipmap.wechat);
        }else if(item.getAcctTypeDesc().indexOf("支付宝")!=-1){
            helper.setBackgroundRes(R.id.iv_home_transaction,R.mipmap.zfb);
        }else if(item.getAcctTypeDesc().indexOf("退货")!=-1){
            helper.setBackgroundRes(R.id.iv_home_transaction,R.mipmap.tuihuo);
        }else if(item.getAcctTypeDesc().indexOf("银联")!=-1){
            helper.setBackgroundRes(R.id.iv_home_transaction,R.mipmap.ylbs);
        }else if(item.getAcctTypeDesc().indexOf("数币")!=-1){
            helper.setBackgroundRes(R.id.iv_home_transaction,R.mipmap.shubi);
        }else{
            helper.setBackgroundRes(R.id.iv_home_transaction,R.mipmap.scnx);
        }

        // "01" uses the trade-status wording from MerchantUtils and any other value the
        // return-status wording, both keyed by txnStat.
        if("01".equals(item.getTransType())){
            helper.setText(R.id.tv_home_transaction_fee, MerchantUtils.getTradeStatusText(mContext,item.getTxnStat()));
        }else{
            helper.setText(R.id.tv_home_transaction_fee, MerchantUtils.getReturnStatusText(mContext,item.getTxnStat()));
        }

        // A null transaction date shows an empty string instead of being reformatted.
        helper.setText(R.id.tv_home_transaction_time, item.getTransDate()!=null?DateUtils.reformatDate(item.getTransDate(),"yyyyMMddHHmmss","yyyy-MM-dd HH:mm:ss"):"");
        if("01".equals(item.getTransType())){
            helper.setText(R.id.tv_home_transaction_txAmt, "+ "+DateUtils.formatChineseDate(item.getTxnAmt()));
        }else{
            helper.setText(R.id.tv_home_transaction_txAmt, "- "+DateUtils.formatChineseDate(item.getTxnAmt()));
        }
        // The reward row appears only when mchtIncAmt is non-empty and not a zero amount;
        // otherwise setGone with false makes it GONE, so a reused holder cannot keep a previous
        // row's reward.
        if (!TextUtils.isEmpty(item.getMchtIncAmt()) && !DateUtils.isZeroAmount(item.getMchtIncAmt())) {
            helper.setVisible(R.id.ll_reward,true);
            helper.setText(R.id.tv_reward_amout,"+"+ DateUtils.formatChineseDate(item.getMchtIncAmt()));
        }else{
            helper.setGone(R.id.ll_reward,false);
        }
    }


}
