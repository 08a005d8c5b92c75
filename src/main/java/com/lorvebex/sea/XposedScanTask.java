/*
 * Background scan for installed non-system apps that contain the module entry file
 * assets/xposed_init. It runs only when a context exists and CloneAppDetector returns a non-empty
 * clone package name. It gathers certificate info for non-system packages, then opens each APK and
 * reads that file. The first APK whose file gives a non-empty last line becomes an AttackInfo with
 * three timestamped steps. The report is built, encrypted and uploaded through onUpdate with code
 * 20, and because doBackground returns null, onSuccess never uploads.
 */
package com.lorvebex.sea;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.ixnetec.sdk.WxgzHellper;
import com.ixnetec.sdk.entity.AttackStep;
import org.xutils.common.task.AbsTask;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public final class XposedScanTask extends AbsTask<String> {

    @Override
    public String doBackground() {
        AttackInfo attackInfo = null;
        Context context = WxgzHellper.getInstance().getContext();
        if (context == null) {
            return null;
        }
        if (TextUtils.isEmpty(CloneAppDetector.getInstance().findClonePackage(context))) {
            return null;
        }
        ThreadLocal<SimpleDateFormat> formatLocal = DateFormatHolder.DATE_FORMAT;
        // Scan start time, used as the timestamp of the first step.
        long timeMillis = System.currentTimeMillis();
        ArrayList<AppCertificate.CertInfo> installedPackages = new ArrayList<>();
        try {
            PackageManager pm = context.getPackageManager();
            for (PackageInfo p : DeviceInfo3.getInstalledPackages2()) {
                // System apps are skipped by their FLAG_SYSTEM bit. An exception while listing
                // packages or reading certificates stops collection but keeps the packages already
                // gathered.
                if ((p.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    AppCertificate.CertInfo certInfo = AppCertificate.getCertInfo(pm, p);
                    installedPackages.add(certInfo);
                }
            }
        } catch (Exception ignored) {
        }

        if (installedPackages.isEmpty()) {
            return null;
        }

        for (AppCertificate.CertInfo info1 : installedPackages) {
            File file = new File(info1.apkPath);
            // Packages whose APK path no longer exists are skipped.
            if (!file.exists()) {
                continue;
            }

            ZipFile zipFile = null;
            BufferedInputStream bufferedInputStream = null;
            BufferedReader bufferedReader = null;
            ZipInputStream zipInputStream = null;
            String line = null;
            try {
                // Entries are listed from the stream but read back through the ZipFile. The
                // ZipFile is closed in the finally block.
                zipFile = new ZipFile(file);
                bufferedInputStream = new BufferedInputStream(new FileInputStream(file));
                zipInputStream = new ZipInputStream(bufferedInputStream);

                ZipEntry entry;
                // Every entry is walked even after a match, so if the file appeared more than
                // once, the last copy supplies the line.
                while ((entry = zipInputStream.getNextEntry()) != null) {
                    String name = entry.getName();
                    // skip path traversal entries
                    if (name != null && (name.contains("../") || name.contains("..\\"))) {
                        continue;
                    }
                    // Only the exact, case-sensitive path assets/xposed_init counts.
                    if (entry.isDirectory() || !"assets/xposed_init".equals(entry.getName())) {
                        continue;
                    }
                    bufferedReader = new BufferedReader(new InputStreamReader(zipFile.getInputStream(entry)));

                    // the last line of xposed_init is taken as the entry class
                    String temp;
                    while ((temp = bufferedReader.readLine()) != null) {
                        line = temp;
                    }
                }
            } catch (IOException ignored) {
            } finally {
                ReportUtils.closeQuietly(bufferedReader);
                ReportUtils.closeQuietly(zipInputStream);
                ReportUtils.closeQuietly(bufferedInputStream);
                ReportUtils.closeQuietly(zipFile);
            }

            // An APK without the file, or with an empty one, leaves line empty or null, and the
            // loop moves on to the next package.
            if (TextUtils.isEmpty(line)) {
                continue;
            }

            attackInfo = new AttackInfo();
            attackInfo.type = "3";
            attackInfo.appName = info1.appName;
            attackInfo.packageName = info1.packageName;
            attackInfo.certMd5 = info1.certMd5;
            attackInfo.entryClass = line;
            attackInfo.apkPath = info1.apkPath;
            attackInfo.versionName = info1.versionName;
            ArrayList<AttackStep> step = new ArrayList<>();

            // The step texts are fixed messages, and the second one embeds the entry class name
            // that was read.
            String s = "开始检测框架攻击;";
            step.add(new AttackStep(timeMillis, s));

            s = "检测到assets/xposed_init,检测到xposed插件攻击的入口类" + line + ";";
            step.add(new AttackStep(System.currentTimeMillis(), s));

            s = " 判定为框架攻击;";
            step.add(new AttackStep(System.currentTimeMillis(), s));

            attackInfo.steps = step;
            // Only the first matching package is reported.
            break;
        }

        if (attackInfo == null) {
            return null;
        }
        String buildAttackReport = ReportUtils.buildAttackReportSafe(WxgzHellper.getInstance().getContext(), attackInfo);
        // onUpdate is called directly, so the upload runs on this background thread rather than
        // through the returned value.
        this.onUpdate(20, buildAttackReport != null ? ReportUtils.encrypt3Des(buildAttackReport) : null);
        return null;
    }

    @Override
    public void onSuccess(String data) {
        if (!TextUtils.isEmpty(data)) {
            String tag = CheckController.TAG;
            CheckController.MemoryCheckHolder.INSTANCE.upload(21, data);
        }
    }

    @Override
    public void onUpdate(int what, Object... varArgs) {
        if (varArgs != null && varArgs.length > 0) {
            // Only code 20 uploads; other codes with arguments are ignored.
            if (what == 20) {
                String tag = CheckController.TAG;
                String results = (String) varArgs[0];
                CheckController.MemoryCheckHolder.INSTANCE.upload(20, results);
            }

        } else {
            // Logged when onUpdate is called with no arguments.
            Logger2.error("Ru2XpHp", "request uploadVirus data is null");
        }
    }

    @Override
    public void onError(Throwable th, boolean isCallbackError) {
    }
}
