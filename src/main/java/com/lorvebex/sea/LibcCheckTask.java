package com.lorvebex.sea;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileReader;

import org.json.JSONArray;

import com.ixnetec.sdk.entity.AttackStep;

import java.util.List;

import org.json.JSONObject;

/**
 * libc hook 检测（/publicLog/libc，类型 28）：进程映射中有 hook 框架的库时上报。
 */
public class LibcCheckTask extends StepReportTask {
    public static final String[] LIBS = {"frida-agent", "frida-gadget", "libsubstrate", "libxposed", "libriru", "liblsplant"};

    public LibcCheckTask() {
        super(28);
    }

    @Override
    protected List<AttackStep> detect(Context context, JSONObject extra) throws Exception {
        TagListBean found = new TagListBean();
        BufferedReader reader = new BufferedReader(new FileReader("/proc/self/maps"));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                for (String lib : LIBS) {
                    if (line.contains(lib) && !found.tags.contains(lib)) found.tags.add(lib);
                }
            }
        } finally {
            ReportUtils.closeQuietly(reader);
        }
        if (found.tags.isEmpty()) return null;
        extra.put("hookLibs", new JSONArray(found.tags));
        return steps("检测libc函数是否被hook...", "进程中加载了hook库: " + found.tags, "判定为libc hook风险");
    }
}
