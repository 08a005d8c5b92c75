package com.brirevia.ebap.mer.ui.activity.mine;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;

import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.respons.mine.MessageResponse;
import com.brirevia.ebap.mer.respons.mine.SystemListResponse;
import com.brirevia.ebap.mer.ui.base.BaseActivity;
import com.brirevia.ebap.mer.utils.DateUtils;

/**
 * 消息详情：系统公告（"ORDER_ACTION"）或个人消息（"SysMessage"）的标题和时间
 */
public class MineMessageDetailsActivity extends BaseActivity {

    private TextView tvTitle;
    private TextView tvTime;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_message_details;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle(getString(R.string.details), null, 0, 0, null);
    }

    @Override
    protected void initData() {
        tvTitle = (TextView) findViewById(R.id.tv_message_details_title);
        tvTime = (TextView) findViewById(R.id.tv_message_details_time);
        // When both extras are present, the notice wins. With neither, the views keep their layout
        // text.
        if (getIntent().getSerializableExtra("ORDER_ACTION") != null) {//系统公告
            SystemListResponse notice = (SystemListResponse) getIntent().getSerializableExtra("ORDER_ACTION");
            tvTitle.setText(notice.getNoticeTitle());
            // Server times arrive as 14 digits, yyyyMMddHHmmss, and are shown as yyyy-MM-dd
            // HH:mm:ss.
            tvTime.setText(DateUtils.formatDate(notice.getNoticeTime(), "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm:ss"));
        } else if (getIntent().getSerializableExtra("SysMessage") != null) {//消息
            MessageResponse message = (MessageResponse) getIntent().getSerializableExtra("SysMessage");
            tvTitle.setText(message.getMsgTitle());
            // The 8-digit date and 6-digit time are joined into the 14-digit form the parser
            // expects.
            tvTime.setText(DateUtils.formatDate(message.getMsgDate() + message.getMsgTime(), "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm:ss"));
        }
    }

    @Override
    protected void handler(Message msg) {
    }

    @Override
    protected Activity getActivity() {
        return this;
    }
}
