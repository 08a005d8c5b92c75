/*
 * Adds the app key, device identifier, package name and a phone type of 1 to a caller-supplied
 * JSON payload on a background thread. It then encrypts the payload and posts the result through
 * the given CheckController with report type 40. A null payload or a JSONException yields null,
 * which onSuccess ignores, and errors are discarded.
 */
package com.lorvebex.sea;

import android.text.TextUtils;

import com.ixnetec.sdk.WxgzHellper;
import org.xutils.common.task.AbsTask;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadApiTask extends AbsTask<String>
{

    public final CheckController reporter;

    public final JSONObject payload;

    public UploadApiTask(CheckController controller, JSONObject payload)
    {
        super();
        this.reporter = controller;
        this.payload = payload;
    }

    @Override
    public void onError(Throwable ex, boolean isCallbackError)
    {
    }

    @Override
    public String doBackground()
    {
        if (payload == null)
        {
            return null;
        }
        try
        {
            // putOpt skips null values, so a null app key or device id leaves that field out. The
            // caller's payload object itself gains these fields.
            payload.putOpt("appKey", WxgzHellper.getInstance().getAppkey());
            payload.putOpt("deviceId", DeviceIdUtil.getDeviceIdentifier(WxgzHellper.getInstance().getContext()));
            payload.putOpt("appPackageName", WxgzHellper.getInstance().getContext().getPackageName());
            payload.putOpt("phoneType", "1");
        } catch (JSONException e)
        {
            return null;
        }
        String payStr = payload.toString();
        if (payStr != null)
        {
            payStr = ReportUtils.encrypt3Des(payStr);
            return payStr;
        }
        return null;
    }

    @Override
    public void onSuccess(String dataStr)
    {
        if (!TextUtils.isEmpty(dataStr))
        {
            reporter.postReport(40, dataStr);
        }

    }
}
