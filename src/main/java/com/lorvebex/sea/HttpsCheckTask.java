package com.lorvebex.sea;

import android.content.Context;
import android.text.TextUtils;

import com.ixnetec.sdk.entity.AttackStep;

import java.util.List;

import org.json.JSONObject;

/**
 * HTTPS 劫持检测（/publicLog/https，类型 22）：HTTPS 流量被代理转发时上报。
 */
public class HttpsCheckTask extends StepReportTask {
    public HttpsCheckTask() {
        super(22);
    }

    @Override
    protected List<AttackStep> detect(Context context, JSONObject extra) throws Exception {
        String host = System.getProperty("https.proxyHost");
        String port = System.getProperty("https.proxyPort");
        if (TextUtils.isEmpty(host)) return null;
        extra.put("agentIP", host);
        extra.put("agentPort", port == null ? "" : port);
        return steps("检测HTTPS通信环境...", "HTTPS流量经代理 " + host + ":" + port + " 转发", "判定为HTTPS劫持风险");
    }
}
