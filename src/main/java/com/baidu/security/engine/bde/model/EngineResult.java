package com.baidu.security.engine.bde.model;

import java.io.Serializable;

/**
 * 缓存的引擎结果（按 APK 路径）。
 */
public class EngineResult implements Serializable {
    private final String path;

    public EngineResult(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
