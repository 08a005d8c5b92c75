package com.lorvebex.sea;

import android.content.Context;
import android.text.TextUtils;

import com.ixnetec.sdk.WxgzHellper;
import org.xutils.common.task.AbsTask;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 异步证书上报到服务端
public final class CertReportTask extends AbsTask<String> {

    @Override
    public String doBackground(){
        Context context = WxgzHellper.getInstance().getContext();
        if (null == context) {
            return null;
        }

        boolean changed = ProxyCertChecker.detectProxyCertificates();
        if (!changed) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        NameListBean bean = new NameListBean();
        for (String s : ProxyCertChecker.trustedIssuers) {
            bean.names.add(s);
            sb.append(s);
        }

        // 初始化一些必要的字段
        ReportUtils.fillDeviceReport(context,bean,null);

        String appKey = WxgzHellper.getInstance().getAppkey();

        JSONObject body = new JSONObject();
        try {
            // Null names and a null app key are written as "" so every field is present.
            if (null == appKey) {
                body.put("appKey", "");
            } else {
                body.put("appKey", appKey);
            }
            ReportUtils.putDeviceReport(body, bean);
            JSONArray certs = new JSONArray();
            List<String> names = bean.names;
            if (names != null) {
                int size = names.size();
                for (int i = 0; i < size; i++) {
                    JSONObject item = new JSONObject();
                    String name = bean.names.get(i);
                    if (name == null) {
                        item.put("user", "");
                    } else {
                        item.put("user", name);
                    }
                    certs.put(item);
                }
            }
            body.put("certs", certs);
        } catch (JSONException e) {
            //ignore exception
        }

        String value = body.toString();
        String result = null;
        if (value != null) {
            result = ReportUtils.encrypt3Des(value);
        }

        return result;
    }

    @Override
    public void onSuccess(String arg) {
        // Only a non-empty result is sent, on report channel 63.
        if(!TextUtils.isEmpty(arg)){

            CheckController.Holder.INSTANCE.send(63, arg);

        }

    }

    @Override
    public void onError(Throwable throwable, boolean b) {
    }
}
