/*
 * Holds a list of per-app entries on top of BaseBean's fields; each entry carries name, version
 * name, signature, APK path and source directory strings.
 */
package com.lorvebex.sea;

import java.util.ArrayList;
import java.util.List;

public class AppScanResult extends BaseBean{
    public final List<AppScanResult.AppEntry> items = new ArrayList();

    public static class AppEntry {
        public String name;
        public String versionName;
        public String signature;
        public String apkPath;
        public String sourceDir;

        public AppEntry() {
        }
    }
}
