/*
 * Parses a server response that lists package names with file MD5 values. When the code is 200 and
 * the list is not empty, it starts a PackageMd5MatchTask with those pairs on the xUtils task
 * controller. The constructor ignores the controller passed to it.
 */
package com.lorvebex.sea;

import android.text.TextUtils;

import com.ixnetec.sdk.service.SampleResponseListener;
import org.xutils.x;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RiskListResponseListener extends SampleResponseListener {
    
    public RiskListResponseListener(CheckController controller) {
    }
    
    @Override
    public void onSuccess(int statusCode, Object responseBody) {
        String jsonString = (String) responseBody;
        if (!TextUtils.isEmpty(jsonString)) {
            StepGroup stepGroup = null;
            if (!TextUtils.isEmpty(jsonString)) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    stepGroup = new StepGroup();
                    jsonObject.optString("msg");
                    // The response code is stored in StepGroup.count, and only code 200 fills
                    // steps.
                    stepGroup.count = jsonObject.optInt("code");
                    if (stepGroup.count == 200) {
                        stepGroup.steps = new ArrayList<>();
                        JSONArray jsonArray2 = jsonObject.optJSONArray("data");
                        if (jsonArray2 != null && jsonArray2.length() > 0) {
                            // Each data element becomes a StringPair of appPackageName and
                            // fileMd5, and a missing key gives an empty string through optString.
                            // For example,
                            // {"code":200,"data":[{"appPackageName":"a","fileMd5":"b"}]} yields
                            // one pair (a, b) and starts one task.
                            for (int i = 0; i < jsonArray2.length(); ++i) {
                                JSONObject jsonObject2 = jsonArray2.optJSONObject(i);
                                StringPair pair = new StringPair();
                                pair.name = jsonObject2.optString("appPackageName");
                                pair.value = jsonObject2.optString("fileMd5");
                                stepGroup.steps.add(pair);
                            }
                        }
                    }
                } catch (JSONException e) {
                    // If the body is not valid JSON, stepGroup stays null and nothing is started.
                    e.printStackTrace();
                }
            }

            if (stepGroup != null && stepGroup.count == 200) {
                ArrayList<StringPair> defaultValue = stepGroup.steps;
                if (defaultValue != null && !defaultValue.isEmpty()) {
                    ArrayList<StringPair> steps = stepGroup.steps;
                    String tag = ScanConstants.TAG;
                    PackageMd5MatchTask task = new PackageMd5MatchTask(steps);
                    org.xutils.common.TaskController controllerImpl = x.task();
                    controllerImpl.start(task);
                }
            }
        }
    }
}
