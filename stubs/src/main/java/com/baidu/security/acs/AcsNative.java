package com.baidu.security.acs;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.baidu.security.b.AppContextHolder;
import com.baidu.security.util.HashUtils;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

/**
 * Stand-in for the antivirus engine's native key extraction (libacs): the five keys of an APK,
 * of which callers read [1] (SHA-1 of the file) and [4] (versionCode), computed here in Java.
 */
public class AcsNative {
    public String[] cecGet5Keys(String apkPath) {
        File file = new File(apkPath);
        if (!file.isFile()) return null;
        String sha1 = "";
        FileInputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) digest.update(buffer, 0, n);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) sb.append(String.format("%02x", b & 0xff));
            sha1 = sb.toString();
        } catch (Exception e) {
            return null;
        } finally {
            try {
                if (in != null) in.close();
            } catch (Exception ignored) {
            }
        }
        String vcode = "";
        Context context = AppContextHolder.getContext();
        PackageInfo info = context == null ? null : context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
        if (info != null) vcode = String.valueOf(info.versionCode);
        return new String[]{HashUtils.fileMd5(file), sha1, String.valueOf(file.length()), file.getName(), vcode};
    }
}
