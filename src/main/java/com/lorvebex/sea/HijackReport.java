package com.lorvebex.sea;

import com.ixnetec.sdk.entity.AttackStep;

import java.util.List;

/**
 * 界面劫持报告。
 */
public class HijackReport extends BaseBean {
    public String versionName;
    public String packageName;
    public String sourceDir;
    public String signature;
    public String apkPath;
    public String activityName;
    public String message;
    public List<AttackStep> steps;
}
