package com.baidu.security.avp.api.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一条威胁信息：名称、评级（1-4）、风险、行为、操作、隐私、广告形式和描述。
 */
public class AvpThreatInfo implements Serializable {
    private String name;
    private int rating;
    private String description;
    /**
     * These lists have no setters. Callers fill them through the getters, which return the lists
     * themselves.
     */
    private List<String> risks = new ArrayList<>();
    private List<String> behaviors = new ArrayList<>();
    private List<String> actions = new ArrayList<>();
    private List<String> privacies = new ArrayList<>();
    private List<String> styles = new ArrayList<>();

    /**
     * This constructor leaves name and description null and rating at 0, outside the 1-4 range.
     */
    public AvpThreatInfo() {
    }

    public AvpThreatInfo(String name, int rating, String description) {
        this.name = name;
        this.rating = rating;
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public int getRating() {
        return rating;
    }

    public String getDescription() {
        return description;
    }

    public List<String> getRisks() {
        return risks;
    }

    public List<String> getBehaviors() {
        return behaviors;
    }

    public List<String> getActions() {
        return actions;
    }

    public List<String> getPrivacies() {
        return privacies;
    }

    public List<String> getStyles() {
        return styles;
    }
}
