/*
 * Shows shop types from ShopTypeRequest items. Each row has a name, a claim text, and a condition
 * line that appears only when the condition is non-empty.
 */
package com.brirevia.ebap.mer.ui.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.request.shop.ShopTypeRequest;

import java.util.List;

public class ShopTypeAdapter extends BaseQuickAdapter<ShopTypeRequest,BaseViewHolder> {
    public ShopTypeAdapter(int layoutResId, @Nullable List<ShopTypeRequest> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopTypeRequest item) {
        // Appending "" turns the name and claim into text, so a null name or claim appears as the
        // text null.
        helper.setText(R.id.tv_shop_type_item_name,item.getsName()+"");
        helper.setText(R.id.tv_shop_type_item_claim,item.getsClaim()+"");
        // Visibility is set in both branches, since a recycled row may have hidden this view
        // for an earlier item without a condition.
        if (item.getsCondition() != null && !"".equals(item.getsCondition())){
            helper.setText(R.id.tv_shop_type_item_condition,item.getsCondition());
            helper.setGone(R.id.tv_shop_type_item_condition , true);
        } else {
            helper.setGone(R.id.tv_shop_type_item_condition , false);
        }
    }
}
