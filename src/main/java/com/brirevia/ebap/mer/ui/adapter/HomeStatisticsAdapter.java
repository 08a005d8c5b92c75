/*
 * Fills a home-screen statistics row from a three-string bean: first goes to the name view, second
 * to the amount view and third to the count view. Values are shown exactly as given, with no
 * formatting.
 */
package com.brirevia.ebap.mer.ui.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.respons.TripleStringBean;

import java.util.List;

/**
 * 主页统计列表
 */

public class HomeStatisticsAdapter extends BaseQuickAdapter<TripleStringBean, BaseViewHolder> {

    public HomeStatisticsAdapter(int layoutResId, @Nullable List<TripleStringBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, TripleStringBean item) {
        helper.setText(R.id.tv_statistics_item_name, item.getFirst());
        helper.setText(R.id.tv_statistics_item_amount, item.getSecond());
        helper.setText(R.id.tv_statistics_item_number, item.getThird());
    }
}
