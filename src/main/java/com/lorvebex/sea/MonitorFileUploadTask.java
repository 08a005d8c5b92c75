package com.lorvebex.sea;

import android.content.Context;

import org.json.JSONArray;

import com.ixnetec.sdk.entity.AttackStep;

import java.util.List;

import org.json.JSONObject;

/**
 * 监控文件列表上报（类型 45）。
 */
public class MonitorFileUploadTask extends StepReportTask {
    public final CheckController controller;
    public final TaskDataList data = new TaskDataList();

    public MonitorFileUploadTask(CheckController controller, List<TripleKey> items) {
        super(45);
        this.controller = controller;
        // The list is kept by reference, not copied, so later changes to it show up in the report.
        this.data.items = items;
    }

    @Override
    protected List<AttackStep> detect(Context context, JSONObject extra) throws Exception {
        JSONArray files = new JSONArray();
        for (TripleKey key : data.items) {
            files.put(new JSONObject().put("key1", key.key1).put("key2", key.key2).put("key3", key.key3)
                    .put("extra1", key.extra1).put("extra2", key.extra2));
        }
        extra.put("monitorFiles", files);
        // No step texts are passed; the payload is the monitorFiles list.
        return steps();
    }

    @Override
    public void onSuccess(String result) {
        // A null or empty server reply is not forwarded to the controller.
        if (result != null && !result.isEmpty()) controller.report(type, result);
    }
}
