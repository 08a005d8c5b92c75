/*
 * Receives detection results through DataCallBack and forwards them to Tracker uploads: attack
 * events by type, speed readings and memory data. When the Xposed check reports nothing found, it
 * posts a runnable through the HandlerHolder handler. That runnable starts an XposedScanTask on
 * the xutils task pool, but only if checkEvent accepts the appAttack event.
 */
package com.ixnetec.sdk.helper;

import android.content.Context;

import com.bridalix.drisk.DataCallBack;
import com.lorvebex.sea.AttackType;
import com.lorvebex.sea.HandlerHolder;
import com.lorvebex.sea.XposedScanTask;
import com.ixnetec.sdk.Tracker;
import com.ixnetec.sdk.WxgzHellper;
import org.xutils.x;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 攻击数据回调
 */
public final class AttackHelper$1 implements DataCallBack {
    @Override
    public void connect(String key, int key2) {

    }

    @Override
    public void callback(Context mC, int type, JSONObject data) {
        String result = "攻击数据::>>>type=" + type + " ,data=" + data.toString();
        // Events with the SCREEN_JIECHI_TYPE key are dropped here. BYD_API_TYPE goes to its own
        // upload, and every other type goes to the generic attach upload.
        if (type != AttackType.SCREEN_JIECHI_TYPE.getKey()) {
            if (type == AttackType.BYD_API_TYPE.getKey()) {
                Tracker.uploadBydApi(type, data);
            } else {
                Tracker.uploadAttach(type, data);
            }
        }
    }

    @Override
    public void callbackSpeed(float speed) {
        // The false flag is passed through to uploadSpeed unchanged for every speed reading.
        Tracker.uploadSpeed(speed, false);
    }

    @Override
    public void callbackMemory(String data) {
        Tracker.uploadMemory(data);
    }

    @Override
    public void callbackForVirus(Context mContext, int type, JSONArray data) {
        String result = "callbackForVirus:>>>" + "type=" + type + ",data=" + data.toString();
    }


    @Override
    public void callbackXp(boolean result) {
        String message = "callbackXp:" + result;
        // Only a negative result schedules the scan; a positive result ends the callback here.
        if (!result) {
            //如果当前没有检测到xp，开始进行扫描
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // The event check runs inside the posted runnable, so it is evaluated when the
                    // handler runs it, not when the callback arrives.
                    if (WxgzHellper.checkEvent("/publicLog/appAttack")) {
                        x.task().start(new XposedScanTask());
                    }
                }
            };
            HandlerHolder.get().post(runnable);
        }
    }
}
