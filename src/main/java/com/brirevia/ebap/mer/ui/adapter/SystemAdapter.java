/*
 * Lists system notices. Each row has a fixed category label and icon, the notice title, and a time
 * string built by getVissTime. The row container and its button are registered as child-click
 * targets, so taps go to the adapter's child-click listener and are not handled here.
 */
package com.brirevia.ebap.mer.ui.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.respons.mine.SystemListResponse;
import com.brirevia.ebap.mer.utils.DateUtils;

import java.util.List;

/**
 * @Description 系统公告
 */

public class SystemAdapter extends BaseQuickAdapter<SystemListResponse, BaseViewHolder> {

    public SystemAdapter(int layoutResId, @Nullable List<SystemListResponse> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, SystemListResponse item) {
        helper.setText(R.id.tv_message_type, R.string.xt_gg);//分类
        helper.setBackgroundRes(R.id.iv_message, R.mipmap.xtgg);//图标
        helper.setText(R.id.tv_message_title, item.getNoticeTitle());//标题
        getVissTime(helper, item.getNoticeTime());//消息时间
        helper.addOnClickListener(R.id.rl_message_item);//消息主页
        helper.addOnClickListener(R.id.btn_message_item); //消息按钮
    }

    /**
     * 时间转化
     *
     * @param helper
     * @param item
     */
    private void getVissTime(BaseViewHolder helper, String item) {
        // Today's date and the notice's day and time are all parsed from yyyyMMddHHmmss strings,
        // so the notice time must follow that pattern.
        String currentTime = DateUtils.convertDateFormat(DateUtils.getCurrentTime(), "yyyyMMddHHmmss", "yyyyMMdd");
        String hour = DateUtils.convertDateFormat(item, "yyyyMMddHHmmss", "HHmmss");
        String hourDate = DateUtils.convertDateFormat(item, "yyyyMMddHHmmss", "yyyyMMdd");
        // A notice from today shows 上午 or 下午, chosen by DateUtils.isTimeBefore against today's
        // 120000 stamp, followed by HH:mm:ss. For example, a time part of 093000 prints 09:30:00
        // after the label. Notices from other days show the full yyyy-MM-dd HH:mm:ss.
        if (currentTime.equals(hourDate)) {
            //中午12:00:00前返回上午
            if (DateUtils.isTimeBefore(currentTime + "120000", hourDate + hour)) {
                helper.setText(R.id.tv_message_data, "上午" + "\t\t" + DateUtils.convertDateFormat(item, "yyyyMMddHHmmss", "HH:mm:ss"));//消息时间
            } else {
                //中午12:00:00后返回下午
                helper.setText(R.id.tv_message_data, "下午" + "\t\t" + DateUtils.convertDateFormat(item, "yyyyMMddHHmmss", "HH:mm:ss"));//消息时间
            }
        } else {
            helper.setText(R.id.tv_message_data, DateUtils.convertDateFormat(item, "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm:ss"));//消息时间
        }
    }
}
