/*
 * Lists marketing activities with number, name, discount type, date range and controls that depend
 * on the activity status. Status "12" and "11" show enable and disable buttons with swapped
 * styling, and other statuses show a plain status text instead. The enable and disable views are
 * registered as child-click targets, so taps reach the item-child click listener set by the owning
 * screen. The number of the last item at construction marks which rows hide v_gone.
 */
package com.brirevia.ebap.mer.ui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.respons.shop.MchtActiveListQryResponse;
import com.brirevia.ebap.mer.utils.DateUtils;
import com.brirevia.ebap.mer.utils.MerchantUtils;

import java.util.List;

/**
 * 营销管理适配器
 */

public class MarketManageAdapter extends BaseQuickAdapter<MchtActiveListQryResponse,BaseViewHolder> implements BaseQuickAdapter.OnItemClickListener{
    private Context mContext;
    /**
     * Activity number of the last item passed to the constructor, or null for a null or empty
     * list.
     */
    private String number;
    public MarketManageAdapter(Context context,int layoutResId, @Nullable List<MchtActiveListQryResponse> data) {
        super(layoutResId, data);
        mContext = context;
        if(data != null && data.size()>0){
            number = data.get(data.size()-1).getActiveNo();
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, MchtActiveListQryResponse item) {
        helper.setText(R.id.tv_market_manage_number, item.getActiveNo());
        helper.setText(R.id.tv_market_manage_name, item.getActiveName());
        helper.setText(R.id.tv_market_manage_type, MerchantUtils.getDiscountTypeName(item.getActiveType()));
        // Start and end dates arrive as yyyyMMdd and are joined with a tab, 至 and a tab; the time
        // view below gets the raw start date unformatted.
        helper.setText(R.id.tv_market_manage_date, DateUtils.reformatDate(item.getsDate(),"yyyyMMdd","yyyy-MM-dd") + "\t至\t" + DateUtils.reformatDate(item.geteDate(),"yyyyMMdd","yyyy-MM-dd"));
        helper.setText(R.id.tv_market_manage_time, item.getsDate());

        // Only rows whose activity number equals that of the last item hide v_gone; setGone with
        // false makes it GONE and with true makes it VISIBLE.
        if(item.getActiveNo().equals(number)){
            helper.setGone(R.id.v_gone,false);
        }else {
            helper.setGone(R.id.v_gone,true);
        }
        // In "12" the enable button gets btn_radin_clerk with top_color text and the disable
        // button gets btn_shop_clerk_true with white text; "11" swaps both pairs.
        if("12".equals(item.getActiveStat())){
            setSelectBg(helper,R.drawable.btn_radin_clerk,R.drawable.btn_shop_clerk_true,R.color.top_color,android.R.color.white );
        }else if("11".equals(item.getActiveStat())){
            setSelectBg(helper,R.drawable.btn_shop_clerk_true,R.drawable.btn_radin_clerk,android.R.color.white,R.color.top_color);
        }else {
            // Any other status hides both buttons and shows the status name from MerchantUtils in
            // their place.
            helper.setGone(R.id.tv_market_manage_enable,false);
            helper.setGone(R.id.tv_market_manage_disabled,false);
            helper.setGone(R.id.tv_market_manage_qt,true);
            helper.setText(R.id.tv_market_manage_qt, MerchantUtils.getMerchantStatusName(item.getActiveStat()));
        }
        helper.addOnClickListener(R.id.tv_market_manage_enable);
        helper.addOnClickListener(R.id.tv_market_manage_disabled);
    }

    /**
     * Shows both buttons, hides the status text and applies the given background drawables and
     * colour resource ids, resolving the colours through the stored Context; every property is set
     * because holders are reused across rows with other statuses.
     */
    private void setSelectBg(BaseViewHolder holder,int enaBg,int disBg,int enaColor,int disColor){
        holder.setGone(R.id.tv_market_manage_enable,true);
        holder.setGone(R.id.tv_market_manage_disabled,true);
        holder.setGone(R.id.tv_market_manage_qt,false);
        holder.getView(R.id.tv_market_manage_enable).setBackgroundResource(enaBg);
        holder.getView(R.id.tv_market_manage_disabled).setBackgroundResource(disBg);
        holder.setTextColor(R.id.tv_market_manage_enable,mContext.getResources().getColor(enaColor));
        holder.setTextColor(R.id.tv_market_manage_disabled,mContext.getResources().getColor(disColor));
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    }
}
