package com.brirevia.ebap.mer.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.brirevia.ebap.mer.AppRunner;
import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.ui.activity.mine.MineMessageActivity;
import com.brirevia.ebap.mer.ui.activity.mine.MineMessageDetailsActivity;

import loopback.GatewayState;
import loopback.MerchantGateway;
import loopback.MineBusCodes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The mine tab's jobs, from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    /** Logged out, the message icon lists the system notices; a notice opens its details; a deleted one is gone. */
    @Test
    public void noticesListedOpenedAndDeleted() throws Exception {
        GatewayState.Notice notice = new GatewayState.Notice();
        notice.noticeNo = "N1";
        notice.noticeTitle = "春节期间结算安排";
        notice.noticeTime = "20240201083000";
        MerchantGateway.get().state.notices.add(notice);
        AppRunner app = new AppRunner().launchToHome();
        app.top().findViewById(R.id.rb_my).performClick();
        app.settle();
        app.top().findViewById(R.id.iv_message).performClick();
        app.settle();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(60));
        app.settle();
        assertTrue(app.screen(), app.top() instanceof MineMessageActivity);
        MineMessageActivity list = (MineMessageActivity) app.top();
        list.findViewById(R.id.rl_message_item).performClick();
        app.settle();
        assertTrue(app.screen(), app.top() instanceof MineMessageDetailsActivity);
        assertEquals("春节期间结算安排", ((TextView) app.top().findViewById(R.id.tv_message_details_title)).getText().toString());
        assertEquals("2024-02-01 08:30:00", ((TextView) app.top().findViewById(R.id.tv_message_details_time)).getText().toString());
        app.top().finish();
        app.settle();
        list.findViewById(R.id.btn_message_item).performClick();
        app.settle();
        assertTrue(MineBusCodes.instance.deletedNotices.values().iterator().next().contains("N1"));
        assertEquals(android.view.View.VISIBLE, list.findViewById(R.id.tv_no_data).getVisibility());
    }
}
