package com.lorvebex.sea;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;

import com.ixnetec.sdk.entity.AttackStep;

import java.util.List;

import org.json.JSONObject;

/**
 * DNS 检测（/publicLog/dns，类型 32）：当前网络的 DNS 服务器变化时上报。
 */
public class DnsCheckTask extends StepReportTask {
    public static String lastDns;

    public DnsCheckTask() {
        super(32);
    }

    @Override
    protected List<AttackStep> detect(Context context, JSONObject extra) throws Exception {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = cm.getActiveNetwork();
        LinkProperties properties = network == null ? null : cm.getLinkProperties(network);
        if (properties == null) return null;
        String dns = String.valueOf(properties.getDnsServers());
        String previous = lastDns;
        lastDns = dns;
        if (previous == null || previous.equals(dns)) return null;
        extra.put("dns", dns);
        return steps("监控DNS服务器...", "DNS服务器由 " + previous + " 变为 " + dns, "判定为DNS劫持风险");
    }
}
