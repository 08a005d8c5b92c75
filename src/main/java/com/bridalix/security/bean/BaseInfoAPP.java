package com.bridalix.security.bean;

import java.util.List;

/**
 * 一个被扫描出风险的应用。
 */
public class BaseInfoAPP {
    /**
     * Plain fields with no defaults: lists are null and flags false until filled.
     */
    public List<String> appPermissions;
    public String appName;
    public String packageName;
    public String apkMd5;
    public String sha1;
    public String appPath;
    public boolean isDanger;
    public boolean isStubbornVirus;
    public int appLevel;
    public List<DangerActionBean> dangerActionStores;
}
