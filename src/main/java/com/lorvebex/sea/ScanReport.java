/*
 * Data holder for a scanned app's path, signature, version, package name, display name and attack
 * steps.
 */
package com.lorvebex.sea;

import com.ixnetec.sdk.entity.AttackStep;

import java.util.List;

public class ScanReport extends BaseBean {
    public String path;
    public String signature;
    public String version;
    public String packageName;
    public String name;
    public List<AttackStep> steps;

    public ScanReport(){}

}
