package com.lorvebex.sea;

import org.xutils.common.task.AbsTask;

import java.io.File;

/**
 * 删除崩溃日志目录（AppConfig.channel）中超过 7 天的文件。
 */
public class CrashLogCleanTask extends AbsTask<Integer> {
    /**
     * Seven days in milliseconds: 7 × 24 × 3600 × 1000 = 604,800,000.
     */
    public static final long MAX_AGE = 7L * 24 * 3600 * 1000;

    @Override
    public Integer doBackground() {
        int deleted = 0;
        // A null channel or an unreadable directory deletes nothing and returns 0.
        File[] files = AppConfig.channel == null ? null : new File(AppConfig.channel).listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            // Only files whose delete succeeded are counted.
            if (System.currentTimeMillis() - files[i].lastModified() > MAX_AGE && files[i].delete()) deleted++;
        }
        return deleted;
    }

    @Override
    public void onSuccess(Integer deleted) {
    }

    @Override
    public void onError(Throwable ex, boolean isCallbackError) {
    }
}
