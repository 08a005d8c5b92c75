package com.baidu.security.engine.api.model;

/**
 * 病毒库和引擎版本。
 */
public class EngineInfo {
    private String libVname;
    private String engineVname;

    public String getLibVname() {
        return libVname;
    }

    public void setLibVname(String libVname) {
        this.libVname = libVname;
    }

    public String getEngineVname() {
        return engineVname;
    }

    public void setEngineVname(String engineVname) {
        this.engineVname = engineVname;
    }
}
