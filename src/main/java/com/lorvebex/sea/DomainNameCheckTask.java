package com.lorvebex.sea;

import android.content.Context;

import com.bridalix.drisk.ProcFile;

import java.util.ArrayList;

import org.json.JSONArray;

import com.ixnetec.sdk.entity.AttackStep;

import java.util.List;

import org.json.JSONObject;

/**
 * 域名欺诈检测（/publicLog/domainNameFraud，类型 34）：hosts 文件把域名指向其他地址时上报。
 */
public class DomainNameCheckTask extends StepReportTask {
    public static String HOSTS = "/system/etc/hosts";

    public DomainNameCheckTask() {
        super(34);
    }

    @Override
    protected List<AttackStep> detect(Context context, JSONObject extra) throws Exception {
        List<String> entries = new ArrayList<>();
        for (String line : ProcFile.readFile(HOSTS).split("\n")) {
            String text = line.trim();
            if (text.isEmpty() || text.startsWith("#")) continue;
            String[] parts = text.split("\\s+");
            for (int i = 1; i < parts.length; i++) {
                if (!parts[i].equals("localhost") && !parts[i].startsWith("ip6-")) entries.add(parts[i] + "->" + parts[0]);
            }
        }
        if (entries.isEmpty()) return null;
        extra.put("hosts", new JSONArray(entries));
        return steps("检测域名解析...", "hosts文件中存在域名重定向: " + entries, "判定为域名欺诈风险");
    }
}
