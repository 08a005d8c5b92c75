/*
 * Checks one URL against the configured URL rules and builds an encrypted report only when no rule
 * matches. doBackground runs off the main thread and returns null when there is no context, the
 * rule list is empty or a rule matches. Otherwise it returns a 3DES-encrypted JSON string, which
 * onSuccess passes to the shared reporter with code 33.
 */
package com.lorvebex.sea;

import android.content.Context;
import android.text.TextUtils;

import com.ixnetec.sdk.WxgzHellper;
import org.xutils.common.task.AbsTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 危险 URL 检测上报任务。
 * <p>
 * 将 URL 与规则列表比对（matchType 为 2 时后缀匹配，否则精确匹配）；
 * 不匹配任何规则时采集设备环境信息、构建 JSON 报文并加密，
 * 结果在 {@link #onSuccess} 中上报。规则列表为空时不上报。
 * </p>
 */
public final class DangerUrlCheckTask extends AbsTask<String> {

    /**
     * 待检测的 URL。
     */
    public final String url;

    /**
     * 上次发起检测的时间，两次检测至少间隔 200ms。
     */
    public static long lastCheckTime;

    /**
     * 构造 URL 检测上报任务。
     *
     * @param url 待检测的 URL 字符串
     */
    public DangerUrlCheckTask(String url) {
        this.url = url;
    }

    @Override
    public String doBackground() {
        // 1. 获取 Context
        Context context = WxgzHellper.getInstance().getContext();
        if (context == null) {
            return null;
        }

        // 2. 读取 URL 规则，检查 URL 是否匹配
        UrlRule matchedRule = null;
        // Iterates over a copy of the shared rule list rather than the list itself.
        List<UrlRule> rules = new ArrayList<>(AppInfoProvider.ConfigHolder.INSTANCE.urlRules);
        if (rules.isEmpty()) {
            return null;
        }

        for (UrlRule rule : rules) {
            boolean matched;
            if (rule.matchType == 2) {
                // 后缀匹配
                matched = url.endsWith(rule.pattern);
            } else {
                // 精确匹配
                matched = url.equals(rule.pattern);
            }
            if (matched) {
                matchedRule = rule;
                break;
            }
        }
        if (matchedRule != null) {
            return null;
        }

        // 3. URL 未命中任何规则，采集设备环境信息
        DangerUrlInfo info = new DangerUrlInfo();
        info.url = url;
        ReportUtils.fillDangerUrlInfo(context, info, null);

        // 4. 构建 JSON 报文
        String appKey = WxgzHellper.getInstance().getAppkey();

        JSONObject json = new JSONObject();
        try {
            // A null app key or URL is written as "" so that the key still appears, because
            // JSONObject.put with a null value removes the key instead of storing it.
            if (appKey == null) {
                json.put("appKey", "");
            } else {
                json.put("appKey", appKey);
            }


            // dangerUrl is written after putDangerUrlInfo, so it replaces any value that call
            // stored under the same key.
            ReportUtils.putDangerUrlInfo(json, info);
            if (info.url == null) {
                json.put("dangerUrl", "");
            } else {
                json.put("dangerUrl", info.url);
            }

        } catch (JSONException je) {
        }

        // If a put threw, the partly filled object is still serialized, encrypted and returned.
        String plainJson = json.toString();
        String tag = AppConstants.versionTag;
        String uploadLog = "upload=" + plainJson;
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
            CheckController.MemoryCheckHolder.INSTANCE.report(33, result);
        } else {
            String tag = AppConstants.versionTag;
        }
    }

    @Override
    public void onError(Throwable ex, boolean isCancelledException) {
    }
}
