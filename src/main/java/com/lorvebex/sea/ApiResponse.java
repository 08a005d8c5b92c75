/*
 * Turns a JSON reply string into a status code plus an optional StrategyBean built from its "data"
 * object. It returns null for empty input or for text that fails to parse as JSON, so callers must
 * check for null.
 */
package com.lorvebex.sea;

import android.text.TextUtils;

import com.ixnetec.sdk.entity.StrategyBean;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiResponse {

    public int code;
    public StrategyBean strategy;

    public static ApiResponse parse(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            JSONObject response = new JSONObject(data);
            String msg = response.optString("msg");
            int code = response.optInt("code");
            boolean isSuccess = response.optBoolean("success");
            ApiResponse r = new ApiResponse();
            r.code = code;
            JSONObject body = response.optJSONObject("data");
            if (body != null) {
                // If "data" is missing or not an object, strategy stays null while code is still
                // set. A reply without "code" gets 0 from optInt.
                r.strategy = StrategyBean.fromJson(body);
            }
            return r;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
