/*
 * Trims an LruDiskCache in three passes each time it runs. First it removes rows whose expires
 * time has passed, then it cuts the row count back to 1000 once it exceeds 1010, then it evicts
 * rows in batches of 10 until the cache directory fits within diskCacheSize. Each row removal also
 * deletes the row's file through the cache's locking delete. The available flag and lastTrimTime
 * gate the whole run, and each pass catches its own database errors, so a failure in one pass does
 * not stop the later ones.
 */
package com.lorvebex.sea;

import android.text.TextUtils;

import com.ixnetec.sdk.xutils.cache.DiskCacheEntity;
import com.ixnetec.sdk.xutils.cache.LruDiskCache;
import com.ixnetec.sdk.xutils.common.util.FileUtil;
import com.ixnetec.sdk.xutils.common.util.LogUtil;
import com.ixnetec.sdk.xutils.db.sqlite.WhereBuilder;
import com.ixnetec.sdk.xutils.ex.DbException;

import java.util.List;

public class DiskCacheCleaner implements Runnable {

    public final LruDiskCache cache;

    public DiskCacheCleaner(LruDiskCache cache) {
        this.cache = cache;
    }

    @Override
    public void run() {
        if (!cache.available) return;

        long currentTime = System.currentTimeMillis();
        // Runs less than 1000 ms after the last trim are skipped. The timestamp is written before
        // any trimming, so a call arriving during a trim returns early.
        if (currentTime - cache.lastTrimTime < 1000) return;
        cache.lastTrimTime = currentTime;

        // 1. 删除过期数据
        try {
            // The matching rows are read before the delete because their paths are gone once the
            // rows are removed.
            WhereBuilder whereBuilder = WhereBuilder.b("expires", "<", System.
                    currentTimeMillis());
            List<DiskCacheEntity> deleteEntityList = cache.cacheDb.selector(DiskCacheEntity.class).where(
                    whereBuilder).findAll();
            cache.cacheDb.delete(DiskCacheEntity.class, whereBuilder);
            if (deleteEntityList != null && deleteEntityList.size() > 0) {
                for (DiskCacheEntity entity : deleteEntityList) {
                    String path = entity.getPath();
                    if (!TextUtils.isEmpty(path)) {
                        cache.deleteFileWithLock(path);
                    }
                }
            }
        } catch (Throwable e) {
            LogUtil.e(e.getMessage(), e);
        }

        // 2. 删除超出条目数量限制的数据
        try {
            int count = (int) cache.cacheDb.selector(DiskCacheEntity.class).count();
            // The 10-row slack means trimming starts only at 1011 rows. For example, 1015 rows
            // selects the 15 oldest for deletion, leaving 1000.
            if (count > 1010) {
                // 删到只剩1000条
                List<DiskCacheEntity> deleteEntityList = cache.cacheDb.selector(
                        DiskCacheEntity.class).orderBy("lastAccess").orderBy(
                        "hits").limit(count - 1000).offset(
                        0).findAll();
                if (deleteEntityList != null && deleteEntityList.size() > 0) {
                    // Least recently accessed rows come first, with hit count as the tie-breaker.
                    // If a row delete fails, it is logged, that row's files are kept, and the loop
                    // moves on.
                    for (DiskCacheEntity entity : deleteEntityList) {
                        try {
                            cache.cacheDb.delete(entity);
                            String path = entity.getPath();
                            if (!TextUtils.isEmpty(path)) {
                                cache.deleteFileWithLock(path);
                                // The file with a .tmp suffix at the same path is removed together
                                // with the main file.
                                cache.deleteFileWithLock(path + ".tmp");
                            }
                        } catch (DbException e) {
                            LogUtil.e(e.getMessage(), e);
                        }
                    }
                }
            }
        } catch (DbException e) {
            LogUtil.e(e.getMessage(), e);
        }

        // 3. 删除超出文件磁盘大小限制的数据
        try {
            // Directory size is checked before any query, so a cache within its limit costs no
            // database work in this pass.
            if (FileUtil.getFileOrDirSize(cache.cacheDir) <= cache.diskCacheSize) {
                return;
            }
            // Deletes in batches of 10 until the directory fits. If no rows remain but files still
            // exceed the limit, this loop stops.
            do {
                List<DiskCacheEntity> deleteEntityList = cache.cacheDb.selector(DiskCacheEntity.class).orderBy("lastAccess").orderBy(
                        "hits").limit(10).offset(0).findAll();

                if (deleteEntityList != null && deleteEntityList.size() > 0) {
                    for (DiskCacheEntity entity : deleteEntityList) {
                        try {
                            cache.cacheDb.delete(entity);
                            String path = entity.getPath();
                            if (!TextUtils.isEmpty(path)) {
                                cache.deleteFileWithLock(path);
                                cache.deleteFileWithLock(path + ".tmp");
                            }
                        } catch (DbException e) {
                            LogUtil.e(e.getMessage(), e);
                        }
                    }
                } else {
                    break;
                }
            } while (FileUtil.getFileOrDirSize(cache.cacheDir) > cache.diskCacheSize);
        } catch (DbException e) {
            LogUtil.e(e.getMessage(), e);
        }
    }
}
