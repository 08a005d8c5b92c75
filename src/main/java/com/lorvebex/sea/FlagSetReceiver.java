/*
 * Sets the static CloudVendorDetector.triggered flag on every broadcast received, without reading
 * the intent's action or extras.
 */
package com.lorvebex.sea;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 收到广播后置位标志
 */
public final class FlagSetReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        CloudVendorDetector.triggered = true;
    }
}
