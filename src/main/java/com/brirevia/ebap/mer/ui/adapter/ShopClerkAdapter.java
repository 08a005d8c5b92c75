package com.brirevia.ebap.mer.ui.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.respons.shop.ClerkResponse;

import java.util.List;

public class ShopClerkAdapter extends BaseQuickAdapter<ClerkResponse, BaseViewHolder> implements BaseQuickAdapter.OnItemClickListener {
    public ShopClerkAdapter(int layoutResId, @Nullable List<ClerkResponse> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClerkResponse item) {

        helper.setText(R.id.tv_right_clerk_one, item.getEmpUserId());
        helper.setText(R.id.tv_right_clerk_two, item.getStaffName());
        helper.setText(R.id.tv_right_clerk_three, item.getStaffPhone());
        // Status "00" highlights the enable button; any other status highlights the disable
        // button, and the two buttons always swap background and text colour together.
        if ("00".equals(item.getStaffStat())) {
            helper.setBackgroundRes(R.id.tv_shop_clerk_enable, R.drawable.btn_shop_clerk_true);
            helper.setBackgroundRes(R.id.tv_shop_clerk_disabled, R.drawable.btn_radin_clerk);
            // mContext here is the context the base adapter supplies, since this class declares no
            // field of its own.
            helper.setTextColor(R.id.tv_shop_clerk_enable, mContext.getResources().getColor(R.color.norm_white));
            helper.setTextColor(R.id.tv_shop_clerk_disabled, mContext.getResources().getColor(R.color.top_color));
        } else {
            helper.setBackgroundRes(R.id.tv_shop_clerk_enable, R.drawable.btn_radin_clerk);
            helper.setBackgroundRes(R.id.tv_shop_clerk_disabled, R.drawable.btn_shop_clerk_true);
            helper.setTextColor(R.id.tv_shop_clerk_enable, mContext.getResources().getColor(R.color.top_color));
            helper.setTextColor(R.id.tv_shop_clerk_disabled, mContext.getResources().getColor(R.color.norm_white));
        }
        // These child clicks reach the adapter's child-click listener; the empty onItemClick below
        // handles none of them.
        helper.addOnClickListener(R.id.ll_click_delete);
        helper.addOnClickListener(R.id.tv_left_clerk_details);
        helper.addOnClickListener(R.id.tv_shop_clerk_enable);
        helper.addOnClickListener(R.id.tv_shop_clerk_disabled);
        helper.addOnClickListener(R.id.tv_authority_update);
        helper.addOnClickListener(R.id.tv_reset_password);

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
