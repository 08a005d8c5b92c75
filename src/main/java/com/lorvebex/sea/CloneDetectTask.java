package com.lorvebex.sea;

import android.content.Context;

import com.ixnetec.sdk.entity.AttackStep;

import java.util.List;

import org.json.JSONObject;

/**
 * 多开检测（/publicLog/multiplexing，类型 14）：应用运行在分身/多开容器中时上报。
 */
public class CloneDetectTask extends StepReportTask {
    public CloneDetectTask() {
        super(14);
    }

    @Override
    protected List<AttackStep> detect(Context context, JSONObject extra) throws Exception {
        CloneAppDetector detector = CloneAppDetector.getInstance();
        String clonePackage = detector.findClonePackage(context);
        boolean inMaps = detector.hasCloneInMaps();
        // Either signal alone is enough. Returns null when both are absent.
        if (clonePackage == null && !inMaps) return null;
        // Stores "" when only the memory-map check fired.
        extra.put("clonePackage", clonePackage == null ? "" : clonePackage);
        return steps("检测应用运行环境...", clonePackage != null ? "应用运行在多开容器中: " + clonePackage
                : "进程内存映射中发现多开容器", "判定为应用多开风险");
    }
}
