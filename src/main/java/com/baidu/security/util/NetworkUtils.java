package com.baidu.security.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络是否可用。
 */
public class NetworkUtils {
    public static boolean isNetworkAvailable(Context context) {
        try {
            NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            // Must be connected, not just connecting. Any failure, such as a missing permission or
            // a null context, counts as no network.
            return info != null && info.isConnected();
        } catch (Exception e) {
            return false;
        }
    }
}
