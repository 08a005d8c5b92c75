package com.lorvebex.sea;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.ixnetec.sdk.entity.AttackStep;
import org.xutils.common.util.MD5;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 把已安装应用的包名和 APK 文件 MD5 与服务端风险列表比对，命中时上报（/publicLog/maliceApp，类型 27）。
 */
public class PackageMd5MatchTask extends StepReportTask {
    public final ArrayList<StringPair> riskList;

    public PackageMd5MatchTask(ArrayList<StringPair> riskList) {
        super(27);
        this.riskList = riskList;
    }

    @Override
    protected List<AttackStep> detect(Context context, JSONObject extra) throws Exception {
        AppScanResult result = new AppScanResult();
        // A null package list is treated as no packages.
        List<PackageInfo> packages = DeviceInfo3.getInstalledPackages2();
        for (int i = 0; packages != null && i < packages.size(); i++) {
            PackageInfo info = packages.get(i);
            for (StringPair pair : riskList) {
                // The package name must match first; only then is the APK hashed, since hashing
                // every installed APK is costly.
                if (!info.packageName.equals(pair.name) || info.applicationInfo == null) continue;
                File apk = new File(info.applicationInfo.sourceDir);
                // The hex comparison ignores case, so upper- or lower-case digests in the risk
                // list both match. A missing APK file is skipped.
                if (apk.isFile() && MD5.md5(apk).equalsIgnoreCase(pair.value)) {
                    AppScanResult.AppEntry entry = new AppScanResult.AppEntry();
                    entry.name = info.packageName;
                    entry.versionName = info.versionName;
                    entry.apkPath = apk.getPath();
                    entry.sourceDir = info.applicationInfo.sourceDir;
                    result.items.add(entry);
                }
            }
        }
        // Null means no risky app was found and nothing is reported.
        if (result.items.isEmpty()) return null;
        JSONArray apps = new JSONArray();
        for (AppScanResult.AppEntry entry : result.items) {
            apps.put(new JSONObject().put("packageName", entry.name).put("versionName", entry.versionName)
                    .put("apkPath", entry.apkPath));
        }
        extra.put("riskApps", apps);
        return steps("比对风险应用列表...", "发现 " + result.items.size() + " 个风险应用", "判定为恶意应用风险");
    }
}
