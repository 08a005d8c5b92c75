package com.lorvebex.sea;

import android.content.Context;
import android.text.TextUtils;

import com.ixnetec.sdk.WxgzHellper;
import com.ixnetec.sdk.service.OnResponseListener;
import org.xutils.common.task.AbsTask;

import org.json.JSONObject;

/**
 * 拉取服务端的风险应用列表（/publicLog/maliceApp/list），回复交给 RiskListResponseListener 比对已安装应用。
 */
public class AppListTask extends AbsTask<String> {
    /**
     * Builds the request body on a worker thread. A null context returns null, and onSuccess then
     * sends nothing.
     */
    @Override
    public String doBackground() throws Throwable {
        Context context = WxgzHellper.getInstance().getContext();
        if (context == null) return null;
        JSONObject json = new JSONObject();
        json.put("appKey", WxgzHellper.getInstance().getAppkey());
        json.put("deviceId", DeviceIdUtil.getDeviceIdentifier(context));
        return ReportUtils.encrypt3Des(json.toString());
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(String result) {
        // An empty or null body skips the request. Otherwise it goes out as type 48
        // (/publicLog/maliceApp/list) with no delay, and the reply goes to the risk-list listener.
        if (TextUtils.isEmpty(result)) return;
        CheckController controller = CheckController.Holder.INSTANCE;
        OnResponseListener listener = new RiskListResponseListener(controller);
        controller.uploadWithCallback(48, result, 0L, listener);
    }

    @Override
    public void onError(Throwable ex, boolean isCallbackError) {
        Logger2.logThrowable(ex);
    }
}
