package com.baidu.security.engine.api.model;

import java.io.Serializable;

/**
 * 缓存的引擎扫描结果：路径和 JSON。
 */
public class ScanResult2 implements Serializable {
    /**
     * Fixed once built, and json is kept as given without parsing.
     */
    private final String path;
    private final String json;

    public ScanResult2(String path, String json) {
        this.path = path;
        this.json = json;
    }

    public String getPath() {
        return path;
    }

    public String getJson() {
        return json;
    }
}
