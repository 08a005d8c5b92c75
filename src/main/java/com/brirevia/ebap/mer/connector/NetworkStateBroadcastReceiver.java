package com.brirevia.ebap.mer.connector;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brirevia.ebap.mer.utils.LogUtil2;

/**
 * 接收 RetrofitManager.ResultCallback.onMessage 发出的广播（只记日志）
 */
public class NetworkStateBroadcastReceiver extends BroadcastReceiver {
    /**
     * Only the action is logged; extras are not read and nothing is passed on.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil2.debug("广播：" + intent.getAction());
    }
}
