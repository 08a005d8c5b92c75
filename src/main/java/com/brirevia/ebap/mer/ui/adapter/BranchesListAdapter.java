/*
 * Shows each branch by its short merchant name in a single text view, cutting long names so the
 * row stays short.
 */
package com.brirevia.ebap.mer.ui.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.respons.shop.BranchInformationResponse;

import java.util.List;

/**
 * 机构集合适配器
 */

public class BranchesListAdapter extends BaseQuickAdapter<BranchInformationResponse,BaseViewHolder> {


    public BranchesListAdapter(int layoutResId, @Nullable List<BranchInformationResponse> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BranchInformationResponse item) {
        // Names over 12 characters keep the first 12 plus "...": a 15-character name shows 12
        // characters and the dots, while a name of exactly 12 is shown whole.
        if(item.getMchtSimName().length()>12){
            helper.setText(R.id.tv_agent_item, item.getMchtSimName().substring(0,12)+"...");
        }else {
            helper.setText(R.id.tv_agent_item, item.getMchtSimName());
        }

    }
}
