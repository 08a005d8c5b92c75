package com.brirevia.ebap.mer.ui.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.respons.shop.MchtActiveListQryResponse;
import com.brirevia.ebap.mer.utils.DateUtils;
import com.brirevia.ebap.mer.utils.MerchantUtils;

import java.util.List;

// 经营活动 Adapter
public class OperatListAdapter extends BaseQuickAdapter<MchtActiveListQryResponse, BaseViewHolder> implements BaseQuickAdapter.OnItemClickListener {
    private String number;

    public OperatListAdapter(int layoutResId, @Nullable List<MchtActiveListQryResponse> data) {
        super(layoutResId, data);
        // number holds the activity number of the last row, taken only when the list is non-empty.
        if (data != null && data.size() > 0){
            number = data.get(data.size() - 1).getActiveNo();
        }
    }


    @Override
    protected void convert(BaseViewHolder helper, MchtActiveListQryResponse item) {
        helper.setText(R.id.tv_operation_name,item.getActiveName());//活动名称
        helper.setText(R.id.tv_operation_status, MerchantUtils.getMerchantStatusName(item.getActiveStat()));//活动状态
        helper.setText(R.id.tv_market_manage_number,item.getActiveNo());//活动编号
        helper.setText(R.id.tv_market_manage_method,item.getOrgId());//使用机构
        helper.setText(R.id.tv_market_manage_investment, MerchantUtils.getSettleModeName(item.getBudgetTp()));//预算补贴形式
        // Budget type "00" shows the merchant budget; every other type shows the bank budget.
        if ("00".equals(item.getBudgetTp())){
            helper.setText(R.id.tv_market_manage_type, R.string.shop_budget); //预算类型
            helper.setText(R.id.tv_market_manage_budget, DateUtils.formatAmount(item.getMchtBudget()));//预算补贴金额
        }else {
            helper.setText(R.id.tv_market_manage_type, R.string.bank_budget); //预算类型
            helper.setText(R.id.tv_market_manage_budget,DateUtils.formatAmount( item.getBankBudget()));//预算补贴金额
        }
        // With no end date the range is shown as open-ended, "start 起"; dates arrive as yyyyMMdd
        // and display as yyyy-MM-dd.
        if (item.geteDate() != null){
            helper.setText(R.id.tv_market_manage_time,  DateUtils.formatDateString(item.getsDate(),"yyyyMMdd","yyyy-MM-dd")+ "\t至\t" +DateUtils.formatDateString(item.geteDate(),"yyyyMMdd","yyyy-MM-dd"));//活动时间
        }else{
            helper.setText(R.id.tv_market_manage_time, DateUtils.formatDateString(item.getsDate(),"yyyyMMdd","yyyy-MM-dd")+ "\t起");//活动时间
        }
    }

    /**
     * This refreshes number and redraws, but it does not hand the new list to the base adapter, so
     * the rows come from whatever list the adapter already holds.
     */
    public void setData(List<MchtActiveListQryResponse> data) {
        if (data.size() > 0){
            number = data.get(data.size() - 1).getActiveNo();
        }
        notifyDataSetChanged();
    }

    /**
     * Callback method to be invoked when an item in this AdapterView has
     * been clicked.
     * <p>
     * Implementers can call getItemAtPosition(position) if they need
     * to access the data associated with the selected item.
     *
     * @param adapter
     * @param view     The view within the AdapterView that was clicked (this
     *                 will be a view provided by the adapter)
     * @param position The position of the view in the adapter.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }
}
