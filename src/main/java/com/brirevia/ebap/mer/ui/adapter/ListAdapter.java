/*
 * Shows each merchant by its full name in a single text view, without the 12-character cut the
 * branch list applies.
 */
package com.brirevia.ebap.mer.ui.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.respons.login.MchtResponse;

import java.util.List;

public class ListAdapter extends BaseQuickAdapter<MchtResponse,BaseViewHolder> {

    public ListAdapter(int layoutResId, @Nullable List<MchtResponse> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MchtResponse item) {
        helper.setText(R.id.tv_agent_item, item.getMchtName());

    }
}
