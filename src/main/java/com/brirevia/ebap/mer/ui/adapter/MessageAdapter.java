/*
 * Lists messages with a type label, an icon that also marks unread state, a title and a time
 * stamp. msgType "00" and "01" have their own label and icons, and every other type falls into the
 * third group; msgStat "00" selects the icon variant with the _wd suffix. getVissTime shows a
 * half-day label with the clock time for today's messages and a full date-time for any other day.
 * Taps on the row body and its button are registered as child clicks for the owning screen.
 */
package com.brirevia.ebap.mer.ui.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.respons.mine.MessageResponse;
import com.brirevia.ebap.mer.utils.DateUtils;

import java.util.List;

/**
 * 消息适配器
 */

public class MessageAdapter extends BaseQuickAdapter<MessageResponse,BaseViewHolder> {



    public MessageAdapter(int layoutResId, @Nullable List<MessageResponse> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageResponse item) {
        if("00".equals(item.getMsgType())){
            helper.setText(R.id.tv_message_type, R.string.yx_hd);
            helper.setBackgroundRes(R.id.iv_message, R.mipmap.yxhd);
            if("00".equals(item.getMsgStat())){
                helper.setBackgroundRes(R.id.iv_message, R.mipmap.yxhd_wd);
            }else {
                helper.setBackgroundRes(R.id.iv_message, R.mipmap.yxhd);
            }
        }else if("01".equals(item.getMsgType())){
            helper.setText(R.id.tv_message_type, R.string.xx_tz);
            if("00".equals(item.getMsgStat())){
                helper.setBackgroundRes(R.id.iv_message, R.mipmap.xxtz_wd);
            }else {
                helper.setBackgroundRes(R.id.iv_message, R.mipmap.xxtz);
            }
        }else {
            helper.setText(R.id.tv_message_type, R.string.xt_gg);
            if("00".equals(item.getMsgStat())){
                helper.setBackgroundRes(R.id.iv_message, R.mipmap.xtgg_wd);
            }else {
                helper.setBackgroundRes(R.id.iv_message, R.mipmap.xtgg);
            }
        }
        helper.setText(R.id.tv_message_title, item.getMsgTitle());
        // msgDate and msgTime are concatenated, so together they must form yyyyMMddHHmmss for
        // getVissTime.
        getVissTime(helper,item.getMsgDate()+item.getMsgTime());
        helper.addOnClickListener(R.id.rl_message_item);
        helper.addOnClickListener(R.id.btn_message_item);
    }


    /**
     * Compares the message's calendar day with today's, both taken as yyyyMMdd from yyyyMMddHHmmss
     * strings.
     */
    private void getVissTime(BaseViewHolder holder, String systemTime){
        String cDate = DateUtils.formatDate(DateUtils.getCurrentTime(), "yyyyMMddHHmmss", "yyyyMMdd");
        String sTime = DateUtils.formatDate(systemTime, "yyyyMMddHHmmss", "HHmmss");
        String sDate = DateUtils.formatDate(systemTime, "yyyyMMddHHmmss", "yyyyMMdd");
        if(cDate.equals(sDate)){
            // Today's noon as yyyyMMddHHmmss: a message stamped 13:05:00 today builds str ending
            // in 130500, at or after the one ending in 120000, so it gets the afternoon label;
            // 11:59:59 falls before and gets the morning label, and exactly 12:00:00 counts as
            // afternoon.
            String str_12 = cDate+"120000";
            String str = sDate+sTime;
            if(DateUtils.isBeforeOrEqual(str_12,str)){
                //下午时段
                holder.setText(R.id.tv_message_data,"下午\t\t"+DateUtils.formatDate(systemTime, "yyyyMMddHHmmss", "HH:mm:ss"));
            }else{
                //上午时段
                holder.setText(R.id.tv_message_data,"上午\t\t"+DateUtils.formatDate(systemTime, "yyyyMMddHHmmss", "HH:mm:ss"));
            }
        }else {
            // Messages from any other day, earlier or later, show the full yyyy-MM-dd HH:mm:ss
            // without a half-day label.
            holder.setText(R.id.tv_message_data,DateUtils.formatDate(systemTime, "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm:ss"));
        }
    }
}
