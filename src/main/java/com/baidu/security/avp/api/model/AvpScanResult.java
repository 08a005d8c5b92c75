package com.baidu.security.avp.api.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一个文件的扫描结果：路径、等级（0-4）、引擎给出的 JSON 和威胁信息。
 */
public class AvpScanResult implements Serializable {
    private String path;
    /**
     * level stays 0 until set.
     */
    private int level;
    private String jsonResult;
    /**
     * toString calls size() on this list, so setThreatInfos must not be given null.
     */
    private List<AvpThreatInfo> threatInfos = new ArrayList<>();
    private boolean stubbornVirus;

    public AvpScanResult(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getJsonResult() {
        return jsonResult;
    }

    public void setJsonResult(String jsonResult) {
        this.jsonResult = jsonResult;
    }

    public List<AvpThreatInfo> getThreatInfos() {
        return threatInfos;
    }

    public void setThreatInfos(List<AvpThreatInfo> threatInfos) {
        this.threatInfos = threatInfos;
    }

    public boolean isStubbornVirus() {
        return stubbornVirus;
    }

    public void setStubbornVirus(boolean stubbornVirus) {
        this.stubbornVirus = stubbornVirus;
    }

    /**
     * 过滤后把新等级和被滤掉的威胁名称记入 JSON 结果（filtered_level、filtered_names）。
     */
    public void setFilteredJson(int level, ArrayList<String> filteredNames) {
        try {
            // A null result starts a new object. If jsonResult is not valid JSON, the whole update
            // is dropped and jsonResult keeps its old value.
            JSONObject json = jsonResult == null ? new JSONObject() : new JSONObject(jsonResult);
            // Existing filtered_level and filtered_names keys are overwritten, and all other keys
            // are kept.
            json.put("filtered_level", level);
            json.put("filtered_names", new JSONArray(filteredNames));
            jsonResult = json.toString();
        } catch (Exception ignored) {
        }
    }

    @Override
    public String toString() {
        return "AvpScanResult{path=" + path + ", level=" + level + ", threats=" + threatInfos.size() + "}";
    }
}
