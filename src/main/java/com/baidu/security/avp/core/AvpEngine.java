package com.baidu.security.avp.core;

import com.baidu.security.avp.api.model.AvpScanResult;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 扫描结果库（按路径保存最新结果，进程内）。
 */
public class AvpEngine {
    private static final AvpEngine INSTANCE = new AvpEngine();
    /**
     * LinkedHashMap keeps paths in first-insert order, and replacing a path keeps its old
     * position. Access is guarded by this object's lock.
     */
    private final Map<String, AvpScanResult> results = new LinkedHashMap<>();

    public static AvpEngine getInstance() {
        return INSTANCE;
    }

    public synchronized void updateResults(List<AvpScanResult> list) {
        // A result replaces any earlier one for the same path.
        for (AvpScanResult result : list) results.put(result.getPath(), result);
    }

    public synchronized List<AvpScanResult> loadAllResults() {
        // The list is a copy, so callers can iterate without the lock, but the result objects
        // themselves are shared.
        return new ArrayList<>(results.values());
    }

    /**
     * 给定结果在库中的当前版本。
     */
    public synchronized List<AvpScanResult> loadResults(List<AvpScanResult> list) {
        List<AvpScanResult> loaded = new ArrayList<>();
        for (AvpScanResult result : list) {
            AvpScanResult stored = results.get(result.getPath());
            // An unknown path gives back the caller's own object, so the output matches the input
            // in size and order.
            loaded.add(stored != null ? stored : result);
        }
        return loaded;
    }
}
