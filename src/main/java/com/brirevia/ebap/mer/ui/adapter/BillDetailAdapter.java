/*
 * Binds each daily bill record to a row with a transaction label, a signed amount, a reformatted
 * time and a channel icon. The label and the sign come from transType when it is set and from
 * txnType otherwise, while the icon always follows txnType. BaseQuickAdapter calls convert for
 * each visible position and reuses holders, so convert sets every view each time.
 */
package com.brirevia.ebap.mer.ui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.respons.bill.DayBillListResponse;
import com.brirevia.ebap.mer.utils.DateUtils;

import java.util.List;

/**
 * 商户逐日对帐单明细
 */

public class BillDetailAdapter extends BaseQuickAdapter<DayBillListResponse,BaseViewHolder> {
    /**
     * Context kept from the constructor; convert does not read it.
     */
    private Context mContext;
    public BillDetailAdapter(Context context,int layoutResId, @Nullable List<DayBillListResponse> data) {
        super(layoutResId, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, DayBillListResponse item) {
        String txCode = item.getTransType();
        // With no transType the row falls back to txnType for both the label and the sign: a
        // txnType containing 退货 gets "-", anything else gets "+".
        if(txCode == null || "".equals(txCode)){
            helper.setText(R.id.tv_bill_transaction_method, item.getTxnType());
            if(item.getTxnType().indexOf("退货")!=-1){
                helper.setText(R.id.tv_bill_transaction_txAmt, "-"+ DateUtils.formatChineseDate(String.valueOf(item.getInAcctAmt())));
            }else {
                helper.setText(R.id.tv_bill_transaction_txAmt, "+"+ DateUtils.formatChineseDate(String.valueOf(item.getInAcctAmt())));
            }
        }else{
            // A transType containing 退货 is shown as the label with "-"; any other transType is
            // replaced on screen by txnType and gets "+".
            if(txCode.indexOf("退货")!=-1){
                helper.setText(R.id.tv_bill_transaction_method, txCode);
                helper.setText(R.id.tv_bill_transaction_txAmt, "-"+ DateUtils.formatChineseDate(String.valueOf(item.getInAcctAmt())));
            }else {
                helper.setText(R.id.tv_bill_transaction_method, item.getTxnType());
                helper.setText(R.id.tv_bill_transaction_txAmt, "+"+ DateUtils.formatChineseDate(String.valueOf(item.getInAcctAmt())));
            }
        }
        // The time arrives as yyyyMMddHHmmss and is shown as yyyy-MM-dd HH:mm:ss.
        helper.setText(R.id.tv_bill_transaction_time, DateUtils.reformatDate(item.getTxnTime(),"yyyyMMddHHmmss","yyyy-MM-dd HH:mm:ss"));
        // Substring checks run in this order and the first hit wins, so a txnType containing both
        // 微信 and 退货 shows the WeChat icon, not the return one; no hit gives the default icon.
        if(item.getTxnType().indexOf("微信")!=-1){
            helper.setBackgroundRes(R.id.iv_bill_transaction,R.mipmap.wechat);
        }else if(item.getTxnType().indexOf("支付宝")!=-1){
            helper.setBackgroundRes(R.id.iv_bill_transaction,R.mipmap.zfb);
        }else if(item.getTxnType().indexOf("退货")!=-1){
            helper.setBackgroundRes(R.id.iv_bill_transaction,R.mipmap.tuihuo);
        }else if(item.getTxnType().indexOf("银联")!=-1){
            helper.setBackgroundRes(R.id.iv_bill_transaction,R.mipmap.ylbs);
        }else if(item.getTxnType().indexOf("数币")!=-1){
            helper.setBackgroundRes(R.id.iv_bill_transaction,R.mipmap.shubi);
        }else{
            helper.setBackgroundRes(R.id.iv_bill_transaction,R.mipmap.scnx);
        }
    }


}
