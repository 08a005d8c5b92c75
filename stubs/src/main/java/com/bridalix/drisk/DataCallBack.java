package com.bridalix.drisk;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the callback interface of the native library "drisk": the engine reports attack
 * events, speed, memory findings, virus lists and the Xposed check through it.
 */
public interface DataCallBack {
    void connect(String key, int key2);

    void callback(Context context, int type, JSONObject data);

    void callbackSpeed(float speed);

    void callbackMemory(String data);

    void callbackForVirus(Context context, int type, JSONArray data);

    void callbackXp(boolean result);
}
