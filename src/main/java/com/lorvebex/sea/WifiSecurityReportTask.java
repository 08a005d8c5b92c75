/*
 * Reports an insecure Wi-Fi connection as an encrypted JSON string. doBackground needs a context
 * and four permissions, then checks for an available active network and gathers the VPN interface
 * state, the HTTP proxy setting and the network type. Only on Wi-Fi does it match the connection
 * to a saved configuration and classify its key management into a name and a level. Any other
 * network type, or a level of 2 or higher, ends the task with null. The rest is written to JSON
 * and 3DES-encrypted, and onSuccess passes a non-empty result to the shared reporter with code 56.
 */
package com.lorvebex.sea;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import com.ixnetec.sdk.WxgzHellper;
import org.xutils.common.task.AbsTask;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wi-Fi 安全上报任务。
 * <p>
 * 网络可用且当前为 Wi-Fi 时读取当前网络的加密方式；
 * 安全等级 &lt; 2 时构建 JSON 报文并加密，结果在 {@link #onSuccess} 中上报。
 * </p>
 * <p>securityLevel 取值：
 * <ul>
 *   <li>0 – 无加密；</li>
 *   <li>1 – WEP；</li>
 *   <li>2 – WPA/WPA2 PSK 或未知；</li>
 *   <li>3 – EAP。</li>
 * </ul>
 * 因此仅当 securityLevel &lt; 2 时才上报。</p>
 */
public final class WifiSecurityReportTask extends AbsTask<String> {

    @Override
    public String doBackground() {
        // 1. 获取 Context
        Context context = WxgzHellper.getInstance().getContext();
        if (context == null) {
            return null;
        }

        // 1.1 检查权限
        if (!ReportUtils.hasPermission(context, android.Manifest.permission.INTERNET)) {
            return null;
        }
        if (!ReportUtils.hasPermission(context, android.Manifest.permission.ACCESS_NETWORK_STATE)) {
            return null;
        }
        if (!ReportUtils.hasPermission(context, android.Manifest.permission.ACCESS_WIFI_STATE)) {
            return null;
        }
        if (!ReportUtils.hasPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION)) {
            return null;
        }

        // 2. 检测网络类型
        boolean hasNetwork = false;
        String networkType = null;
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo info = cm.getActiveNetworkInfo();
            // A null or unavailable active network leaves hasNetwork false. networkType then stays
            // null, and the Wi-Fi check further down returns null.
            if (info != null && info.isAvailable()) {
                hasNetwork = true;
            }
        }
        boolean useVpn = false;
        int securityLevel = 0;
        String securityName = null;
        if (hasNetwork) {
            networkType = DeviceInfo2.getNetworkType(context);

            // VPN检测
            try {
                // An interface that is up, has at least one address and is named tun0 or ppp0
                // counts as a VPN. Any exception while enumerating interfaces leaves useVpn false.
                Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
                if (nis != null) {
                    List<NetworkInterface> networkInterfaces = Collections.list(nis);
                    for (NetworkInterface networkInterface : networkInterfaces) {
                        if (networkInterface.isUp() && networkInterface.getInterfaceAddresses().size() != 0 && ("tun0".equals(networkInterface.getName()) || "ppp0".equals(networkInterface.getName()))) {
                            useVpn = true;
                            break;
                        }
                    }
                }
            } catch (Throwable e) {
            }

            // 代理检测
            String sdAddress;
            int sdPort;
            // From API 15 the proxy comes from the JVM properties http.proxyHost and
            // http.proxyPort, with a missing port passed to parseIntOrZero as "-1". Lower levels
            // use the android.net.Proxy getters.
            if (Build.VERSION.SDK_INT >= 15) {
                sdAddress = System.getProperty("http.proxyHost");
                String portStr = System.getProperty("http.proxyPort");
                sdPort = ReportUtils.parseIntOrZero(portStr == null ? "-1" : portStr);
            } else {
                sdAddress = Proxy.getHost(context);
                sdPort = Proxy.getPort(context);
            }
            Pair<String, Integer> sdProxyParams = new Pair<>(sdAddress, sdPort);
            if (!TextUtils.isEmpty(sdProxyParams.first)) {
                Integer port = sdProxyParams.second;
                if (port != null) {
                    port.intValue();
                }
            }

            if ("wifi".equals(networkType)) {
                WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wm.getConnectionInfo();

                List<WifiConfiguration> configurationList = wm.getConfiguredNetworks();
                // Defaults to ("UNK", 2). This default is kept when no saved configuration matches
                // the current SSID and network id, so an unmatched network is never reported.
                Pair<String, Integer> nameValue = new Pair<>("UNK", 2);
                for (WifiConfiguration configuration : configurationList) {
                    // Quotes are stripped from both SSIDs so a quoted and an unquoted form of the
                    // same name compare equal. The network id must match as well.
                    String netSSID = configuration.SSID.replace("\"", "");
                    if (wifiInfo.getSSID().replace("\"", "").equals(netSSID) && wifiInfo.getNetworkId() == configuration.networkId) {
                        // The checks run in order and the first one that holds decides. KeyMgmt
                        // bit 1 (WPA_PSK) gives level 2, bit 2 or 3 (WPA_EAP, IEEE8021X) gives 3,
                        // a set first WEP key gives 1, and bit 0 (NONE) gives 0. Example: a saved
                        // open network with only bit 0 set and no WEP key ends as ("NONE", 0) and
                        // is reported.
                        if (configuration.allowedKeyManagement.get(1)) {
                            nameValue = new Pair<>("WPA/WPA2 PSK", 2);
                        } else if (configuration.allowedKeyManagement.get(2) || configuration.allowedKeyManagement.get(3)) {
                            nameValue = new Pair<>("EAP", 3);
                        } else if (configuration.wepKeys[0] != null) {
                            nameValue = new Pair<>("WEP", 1);
                        } else if (configuration.allowedKeyManagement.get(0)) {
                            nameValue = new Pair<>("NONE", 0);
                        } else {
                            nameValue = new Pair<>("UNK", 2);
                        }
                        break;
                    }
                }
                securityName = nameValue.first;
                securityLevel = nameValue.second;
            }
        }

        // Covers both having no network and having a non-Wi-Fi network, since networkType is set
        // only when hasNetwork is true.
        if (!"wifi".equals(networkType)) {
            return null;
        }

        // 只有不安全（securityLevel < 2）才上报
        if (securityLevel >= 2) {
            return null;
        }

        // 3. 采集 Wi-Fi 安全信息
        WifiSecurityInfo info = new WifiSecurityInfo();
        info.useVpn = useVpn;
        info.securityName = securityName;
        info.securityLevel = securityLevel;
        ReportUtils.fillWifiSecurityInfo(context, info, null);

        // 4. 构建 JSON 报文
        String appKey = WxgzHellper.getInstance().getAppkey();

        JSONObject json = new JSONObject();
        try {
            // A null app key or security name is written as "" so the key is kept, because
            // JSONObject.put with null removes it.
            if (appKey == null) {
                json.put("appKey", "");
            } else {
                json.put("appKey", appKey);
            }
            ReportUtils.putWifiSecurityInfo(json, info);
            // Flags and numbers are stored as strings: useVpn true becomes "1", and level 0
            // becomes "0".
            json.put("useVpn", info.useVpn ? "1" : "0");
            if (info.securityName == null) {
                json.put("securityName", "");
            } else {
                json.put("securityName", info.securityName);
            }
            json.put("securityLevel", String.valueOf(info.securityLevel));
        } catch (JSONException je) {
        }
        String plainJson = json.toString();

        // 5. 加密
        String encrypted = null;
        if (plainJson != null) {
            encrypted = ReportUtils.encrypt3Des(plainJson);
        }

        return encrypted;
    }

    @Override
    public void onSuccess(String result) {
        // A null result, returned on every early exit, and an empty result are both not reported.
        if (!TextUtils.isEmpty(result)) {
            String tag = CheckController.TAG;
            CheckController.MemoryCheckHolder.INSTANCE.report(56, result);
        } else {
            String tag = LogTag6.TAG;
        }
    }

    @Override
    public void onError(Throwable ex, boolean isCancelledException) {
    }
}
