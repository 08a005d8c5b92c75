/*
 * Collects the APK paths of installed non-system packages on a background thread and hands them,
 * with the owning AvpScanManager, to that manager's scan engine. When the engine is null it only
 * builds a message string. The task always returns null, and its callbacks are empty.
 */
package com.lorvebex.sea;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.xutils.common.task.AbsTask;

import java.util.ArrayList;
import java.util.List;

public class AppScanTask extends AbsTask<String> {

    public final AvpScanManager scanConfig;

    public AppScanTask(AvpScanManager scanConfig) {
        super();
        this.scanConfig = scanConfig;
    }

    @Override
    public String doBackground() {
        if (this.scanConfig.avpScanEngine == null) {
            String message = "================= startScan fail avpScanEngine= " + this.scanConfig.avpScanEngine;
        } else {
            ArrayList<String> items = new ArrayList<String>();
            try {
                List<PackageInfo> installedPackages = DeviceInfo3.getInstalledPackages2();
                for (PackageInfo packageInfo : installedPackages) {
                    // A package is kept only when FLAG_SYSTEM is clear in its flags, and sourceDir
                    // gives its base APK path.
                    if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                        items.add(packageInfo.applicationInfo.sourceDir);
                    }
                }
            } catch (Exception e) {
            }
            // This runs even when reading the package list threw, so the engine may receive a
            // partial or empty list.
            scanConfig.avpScanEngine.startScan(items, this.scanConfig);
        }
        return null;
    }

    @Override
    public void onSuccess(String result) {
    }

    @Override
    public void onError(Throwable ex, boolean isCallbackError) {
    }
}
