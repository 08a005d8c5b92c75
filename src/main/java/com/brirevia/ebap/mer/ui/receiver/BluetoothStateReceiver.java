package com.brirevia.ebap.mer.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brirevia.ebap.mer.utils.LogUtil2;

/**
 * Receives the app's "com.brirevia.ebap.mer.AppData" signal (sent with the update dialog and on
 * the logged-in home screen) and logs it.
 */
public class BluetoothStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the action is logged. The intent's extras are not read.
        LogUtil2.debug("收到广播: " + intent.getAction());
    }
}
