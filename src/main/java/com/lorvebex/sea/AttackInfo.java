package com.lorvebex.sea;

import com.ixnetec.sdk.entity.AttackStep;

import java.util.List;

/**
 * 框架攻击（Xposed 插件）信息。
 */
public class AttackInfo extends BaseBean {
    /**
     * The string type and steps travel with the device fields inherited from BaseBean.
     */
    public String type;
    public String appName;
    public String packageName;
    public String certMd5;
    public String entryClass;
    public String apkPath;
    public String versionName;
    public List<AttackStep> steps;
}
