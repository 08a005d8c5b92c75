package com.lorvebex.sea;

import android.content.Context;
import android.os.Build;

import com.ixnetec.sdk.entity.AttackStep;

import java.util.List;

import org.json.JSONObject;

/**
 * ROM 检测（/publicLog/rom，类型 23，每进程一次）：测试签名或第三方 ROM 时上报。
 */
public class RomCheckTask extends StepReportTask {
    public RomCheckTask() {
        super(23);
    }

    @Override
    protected List<AttackStep> detect(Context context, JSONObject extra) throws Exception {
        // Set before the checks run, so a failure below still uses up the single check for this
        // process.
        RomState.checked = true;
        String mod = "";
        for (String key : new String[]{"ro.modversion", "ro.lineage.version", "ro.mod.version"}) {
            Object value = ReflectUtil.invokeStatic("android.os.SystemProperties", "get",
                    new Class[]{String.class}, new Object[]{key});
            // Later keys overwrite earlier ones, so the last non-empty property wins.
            if (value instanceof String && !((String) value).isEmpty()) mod = key + "=" + value;
        }
        boolean testKeys = Build.TAGS != null && Build.TAGS.contains("test-keys");
        if (mod.isEmpty() && !testKeys) return null;
        // A property match is preferred; the build tags are reported only when no property is set.
        extra.put("romInfo", mod.isEmpty() ? Build.TAGS : mod);
        return steps("检测系统ROM...", "发现第三方ROM特征: " + (mod.isEmpty() ? Build.TAGS : mod), "判定为第三方ROM风险");
    }
}
