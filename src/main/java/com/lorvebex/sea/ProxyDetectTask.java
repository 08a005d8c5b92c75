/*
 * Background xUtils task that reads the device's HTTP proxy setting. When a usable host and port
 * exist, it builds a JSON report with the app key, device details and the proxy address, encrypts
 * it with 3DES, and on success passes it to CheckController under code 30. With no proxy set, it
 * returns null and nothing is reported.
 */
package com.lorvebex.sea;

import android.content.Context;
import android.net.Proxy;
import android.os.Build;
import android.text.TextUtils;

import com.ixnetec.sdk.WxgzHellper;
import org.xutils.common.task.AbsTask;

import org.json.JSONException;
import org.json.JSONObject;

public final class ProxyDetectTask extends AbsTask<String>
{
    @Override
    public String doBackground() throws Throwable
    {
        Context context = WxgzHellper.getInstance().getContext();
        if (context == null) return null;

        String port;
        String host;
        // From API 15 onward the proxy is read from JVM system properties; on older releases it
        // comes from android.net.Proxy, whose port is turned into text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
        {
            host = System.getProperty("http.proxyHost");
            port = System.getProperty("http.proxyPort");
        } else
        {
            host = Proxy.getHost(context);
            port = String.valueOf(Proxy.getPort(context));
        }

        if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(port)
                && !"0".equals(port)
                && !"-1".equals(port))
        {
            ProxyInfo proxyInfo = new ProxyInfo();
            proxyInfo.host = host;
            proxyInfo.port = port;
            // Fills the device fields into proxyInfo before they are copied into the JSON by
            // putDeviceReport.
            ReportUtils.fillDeviceReport(context, proxyInfo, null);
            String appKey = WxgzHellper.getInstance().getAppkey();
            JSONObject json = new JSONObject();
            try
            {
                // Null values are written as "" so every key is present in the report.
                if (appKey == null)
                {
                    json.put("appKey", "");
                } else
                {
                    json.put("appKey", appKey);
                }
                ReportUtils.putDeviceReport(json, proxyInfo);

                String agentIP = proxyInfo.host;
                if (agentIP == null)
                {
                    json.put("agentIP", "");
                } else
                {
                    json.put("agentIP", agentIP);
                }

                String agentPort = proxyInfo.port;
                if (agentPort == null)
                {
                    json.put("agentPort", "");
                } else
                {
                    json.put("agentPort", agentPort);
                }

            } catch (JSONException e)
            {
                /*nothing*/
            }
            String jsonStr = json.toString();
            String encryptStr = null;
            if (jsonStr != null)
            {
                // The report is returned encrypted; onSuccess only checks that it is non-empty.
                encryptStr = ReportUtils.encrypt3Des(jsonStr);
            }
            return encryptStr;
        }
        return null;
    }

    @Override
    public void onSuccess(String result)
    {
        // A null or empty result, meaning no proxy or a missing context, sends no report.
        if (!TextUtils.isEmpty(result))
        {
            CheckController controller = CheckController.Holder.INSTANCE;
            controller.report(30, result);
        }
    }

    @Override public void onError(Throwable throwable, boolean b)
    {

    }
}
