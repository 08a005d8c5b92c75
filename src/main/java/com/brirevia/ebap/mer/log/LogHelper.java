/*
 * Static wrappers around android.util.Log info and error output that silently drop any call whose
 * tag or message is null.
 */
package com.brirevia.ebap.mer.log;

import android.util.Log;

public class LogHelper {
    public static void info(String TAG, String msg) {
        if (TAG == null || msg == null) {
            return;
        }
        Log.i(TAG, msg);

    }
    public static void error(String TAG,String msg){
        if (TAG == null || msg == null) {
            return;
        }
        Log.e(TAG, msg);
    }
}
