/*
 * Each MchtResponse row shows the merchant's short name, a selected mark driven by isxSelect, and
 * a state label that appears only for certain state codes.
 */
package com.brirevia.ebap.mer.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.respons.login.MchtResponse;

import java.util.List;

import javax.annotation.Nullable;

/**
 * 首页多商户选项列表适配器
 */
public class ShopListItemAdapter extends BaseQuickAdapter<MchtResponse, BaseViewHolder> {
    public ShopListItemAdapter(int layoutResId, @Nullable List<MchtResponse> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MchtResponse item) {

        // Names over 18 characters show their first 18 plus "..". Shorter, empty or null names are
        // passed through unchanged.
        if (item.getMchtSimName() != null && !item.getMchtSimName().isEmpty() && item.getMchtSimName().length() > 18) {
            helper.setText(R.id.tv_agent_item, item.getMchtSimName().substring(0, 18) + "..");
        } else {
            helper.setText(R.id.tv_agent_item, item.getMchtSimName());
        }

        // Both branches set the background, so a recycled row never keeps another merchant's
        // selected image.
        if (item.isxSelect()) {
            helper.setBackgroundRes(R.id.cb_device, R.mipmap.selected);
        } else {
            helper.setBackgroundRes(R.id.cb_device, R.color.norm_white);
        }
        // State "11" shows the shop_state_11 label, while "12" and "99" share shop_state_12. Any
        // other state hides the label.
        if ("11".equals(item.getMchtState())) {
            helper.setText(R.id.tv_role, mContext.getString(R.string.shop_state_11));
            helper.setGone(R.id.tv_role, true);
        } else if ("12".equals(item.getMchtState())
                || "99".equals(item.getMchtState())) {
            helper.setText(R.id.tv_role, mContext.getString(R.string.shop_state_12));
            helper.setGone(R.id.tv_role, true);
        } else {
            helper.setGone(R.id.tv_role, false);
        }
    }
}
