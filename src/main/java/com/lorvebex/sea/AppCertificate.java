package com.lorvebex.sea;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * 应用证书信息，以及本应用签名是否与 WxgzSdk.setSign 设置的签名一致。
 */
public class AppCertificate {

    public static class CertInfo {
        /** 系统应用不作为风险来源。 */
        public boolean exempted;
        public String apkPath;
        public String versionName;
        public String sourceDir;
        public String signature;
        public String appName;
        public String packageName;
        public String certMd5;
    }

    public static CertInfo getCertInfo(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            return getCertInfo(pm, pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES));
        } catch (Exception e) {
            // Returns null for an unknown package or any PackageManager failure.
            return null;
        }
    }

    public static CertInfo getCertInfo(PackageManager pm, PackageInfo packageInfo) {
        CertInfo info = new CertInfo();
        ApplicationInfo app = packageInfo.applicationInfo;
        info.packageName = packageInfo.packageName;
        info.versionName = packageInfo.versionName;
        if (app != null) {
            // Apps with FLAG_SYSTEM are marked exempted.
            info.exempted = (app.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            info.sourceDir = app.sourceDir;
            // Prefers publicSourceDir and falls back to sourceDir.
            info.apkPath = app.publicSourceDir != null ? app.publicSourceDir : app.sourceDir;
            CharSequence label = pm.getApplicationLabel(app);
            info.appName = label == null ? "" : label.toString();
        }
        // With no signatures, signature and certMd5 stay null, and isValid then fails whenever a
        // signature is expected.
        if (packageInfo.signatures != null && packageInfo.signatures.length > 0) {
            // Only the first signer is used.
            info.signature = packageInfo.signatures[0].toCharsString();
            info.certMd5 = HookDetector.certificateMd5(packageInfo.signatures[0].toByteArray());
        }
        return info;
    }

    /**
     * 未设置签名时视为一致；否则比较本应用证书的 MD5（不区分大小写）。
     */
    public static boolean isValid(Context context) {
        String expected = HookDetector.cachedSignature;
        // A null or empty expected value turns the check off.
        if (TextUtils.isEmpty(expected)) return true;
        CertInfo info = getCertInfo(context, context.getPackageName());
        // Case-insensitive, so an upper-case and a lower-case hex MD5 of the same certificate
        // match.
        return info != null && expected.equalsIgnoreCase(info.certMd5);
    }
}
