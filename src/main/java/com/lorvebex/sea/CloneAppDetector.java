/*
 * Looks for signs that the app runs inside a known app-cloning or virtual-space host by matching a
 * fixed list of package names against two sources: the app's own files directory path and the
 * lines of /proc/self/maps. The two checks are independent, and each stops at its first match. A
 * single lazily created instance is offered through double-checked locking on the volatile
 * instance field.
 */
package com.lorvebex.sea;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class CloneAppDetector {
    public String[] clonePackages = new String[]{
            "com.bly.dkplat", "com.lbe.parallel", "com.excelliance.dualaid", "com.lody.virtual",
            "io.va.exposed", "io.xudwoftencentmm", "com.xzj.multiapps", "com.qyqd",
            "com.deniu.multi", "com.rinzz.avataryouzi", "com.qihoo.magic",
            "com.jiubang.commerce.gomultiple", "com.dual.dualgenius", "com.vmos.pro",
            "com.ludashi.dualspace", "com.godinsec.godinsec_private_space", "com.pomelo.doublebox",
            "com.trendmicro.tmas", "com.polestar.super.clone", "com.applisto.appcloner",
            "com.jz.xspace", "cn.chuci.and.wkfenshen", "info.red.virtual",
            "info.xiangyin.virtual", "com.droi.adocker.pro", "do.multiple.cloner",
            "com.excean.maid", "com.by.chaos", "com.wangniu.locklock",
            "com.zhushou.weichat", "com.hanyuejian.multrun", "club.vxv.virtual.wechat10",
            "com.boly.opentreasure", "com.jtjsb.weishangdkxh", "com.ssapk.smartapp",
            "com.leaves.mulopen", "com.sheep2.xyfs", "com.weigekeji.fenshen",
            "com.svm.proteinbox_multi", "com.baidu.multiaccount", "com.huirw.dkfs"};

    public static CloneAppDetector getInstance() {
        if (instance == null) {
            synchronized (CloneAppDetector.class) {
                if (instance == null) {
                    instance = new CloneAppDetector();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the first listed package found as a substring of the files directory path; for
     * example, a path containing com.lody.virtual returns that name. It returns null when no entry
     * matches.
     */
    public String findClonePackage(Context context) {
        String path = context.getFilesDir().getPath();
        for (String pkg : clonePackages) {
            if (path != null && path.contains(pkg)) {
                return pkg;
            }
        }
        return null;
    }

    /**
     * Scans each mapped-region line of the current process. Reaching end of file without a match
     * returns false, and so does any read error, which is swallowed.
     */
    public boolean hasCloneInMaps() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/self/maps"));
            String line = null;
            while ((line = reader.readLine()) != null) {
                for (String pkg : clonePackages) {
                    if (line.contains(pkg)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
        } finally {
            // Closing in finally releases the reader on the early return, the error path and the
            // normal end alike.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
        return false;
    }

    /**
     * volatile makes the double-checked locking in getInstance hand other threads a fully
     * constructed object.
     */
    public static volatile CloneAppDetector instance;
}
