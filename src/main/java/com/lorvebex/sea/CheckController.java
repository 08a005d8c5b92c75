package com.lorvebex.sea;

import android.util.SparseArray;

import com.ixnetec.sdk.WxgzHellper;
import com.ixnetec.sdk.service.OnResponseListener;

import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 上报分发：把某类型的加密报文 POST 到采集服务器上该类型的事件路径（参数 appKey、type、data）。
 */
public class CheckController {
    public static final String TAG = "CheckController";

    /**
     * Types not listed here, for example 38 or 50, have no path, and uploadWithCallback drops
     * them.
     */
    private static final SparseArray<String> PATHS = new SparseArray<>();
    /**
     * Holds the last value per type for shouldReport. It is read and written from several threads,
     * hence the concurrent map.
     */
    private static final Map<Integer, String> lastValues = new ConcurrentHashMap<>();

    static {
        // Several types share a path, such as 11 and 12 on device or 20, 21 and 41 on appAttack.
        // The type parameter sent with each post keeps them apart.
        String[][] table = {
                {"10", "account"}, {"11", "device"}, {"12", "device"}, {"13", "information"},
                {"14", "multiplexing"}, {"15", "positionFraud"}, {"16", "appCollapse"}, {"17", "root"},
                {"18", "simulator"}, {"19", "appfailure"}, {"20", "appAttack"}, {"21", "appAttack"},
                {"22", "https"}, {"23", "rom"}, {"24", "userInfo"}, {"25", "groupcontrol"},
                {"26", "maliciousProcess"}, {"27", "maliceApp"}, {"28", "libc"}, {"29", "autograph"},
                {"30", "domainName"}, {"31", "sensitivEspec"}, {"32", "dns"}, {"33", "domainNameFraud"},
                {"34", "domainNameFraud"}, {"35", "region"}, {"36", "appStart"}, {"37", "sdkEnabled"},
                {"40", "bydApi"}, {"41", "appAttack"}, {"42", "debugAttack"}, {"43", "injectionAttack"},
                {"44", "hijackingAttack"}, {"45", "monitorFile"}, {"46", "accelerate"}, {"47", "appVirus"},
                {"48", "maliceApp/list"}, {"56", "wifiRisk"}, {"57", "sdkCall"}, {"59", "faceRecognition"},
                {"60", "phoneOsLow"}, {"61", "bluetoothCardReader"}, {"63", "rootcertificate"}, {"66", "ip"},
                {"71", "memory"}, {"72", "screenRecording"}, {"73", "cloudPhone"}, {"74", "ISPException"},
                {"75", "Win11Env"}};
        // Each path is stored with its prefix, so 27 becomes /publicLog/maliceApp.
        // uploadWithCallback then prepends the base from getPath().
        for (String[] row : table) PATHS.put(Integer.parseInt(row[0]), "/publicLog/" + row[1]);
    }

    public int lastDelay;

    /**
     * Every holder class below exposes this same single instance.
     */
    public static class Holder {
        public static final CheckController INSTANCE = new CheckController();
    }

    public static class InstanceHolder {
        public static final CheckController INSTANCE = Holder.INSTANCE;
    }

    public static class MemoryCheckHolder {
        public static final CheckController INSTANCE = Holder.INSTANCE;
        public static final CheckController instance = Holder.INSTANCE;
    }

    public static class CheckControllerHolder {
        public static final CheckController INSTANCE = Holder.INSTANCE;
        public static final CheckController instance = Holder.INSTANCE;
    }

    public static String pathOf(int type) {
        return PATHS.get(type);
    }

    /**
     * 同一类型上报过相同的值时返回 false（去重）。
     */
    public static boolean shouldReport(int type, String value) {
        // A null value and an empty value count as the same value. The put and the compare happen
        // in one step. For example, "a", "a", "b", "a" returns true, false, true, true.
        String key = value == null ? "" : value;
        return !key.equals(lastValues.put(type, key));
    }

    /**
     * Sends with no delay and no listener, so the reply goes to NetCallback's default handling.
     */
    public void report(int type, String payload) {
        uploadWithCallback(type, payload, 0L, null);
    }

    public void postReport(int type, String payload) {
        report(type, payload);
    }

    public void uploadReport(int type, String payload) {
        report(type, payload);
    }

    public void reportEvent(int type, String payload) {
        report(type, payload);
    }

    public void upload(int type, String payload) {
        report(type, payload);
    }

    public void sendReport(int type, String payload) {
        report(type, payload);
    }

    public void send(int type, String payload) {
        report(type, payload);
    }

    /**
     * Skips the PATHS lookup. The caller supplies the full URL, and a null payload is not filtered
     * here.
     */
    public void uploadCrashReport(int type, String url, String payload) {
        post(type, url, payload, new NetCallback(type, 0L));
    }

    /**
     * 回复交给 listener（没有 listener 时按策略解析）；delay 大于 0 时成功后启动 DelayTask。
     */
    public void uploadWithCallback(int type, String payload, long delay, OnResponseListener<String> listener) {
        // An unknown type or a null payload is logged and dropped without a request.
        String path = PATHS.get(type);
        if (path == null || payload == null) {
            Logger2.log(TAG, "nothing to send for type " + type);
            return;
        }
        String url = WxgzHellper.getInstance().getPath() + path;
        post(type, url, payload, listener == null ? new NetCallback(type, delay) : new NetCallback(type, delay, listener));
    }

    /**
     * Every request carries appKey, type and data. The payload is sent exactly as the caller
     * produced it.
     */
    private void post(int type, String url, String payload, NetCallback callback) {
        RequestParams params = WxgzHellper.getInstance().newRequestParams(url);
        ParamSink sink = new RequestParamsAdapter(params);
        sink.addParam("appKey", WxgzHellper.getInstance().getAppkey());
        sink.addParam("type", type);
        sink.addParam("data", payload);
        x.http().post(params, callback);
    }
}
