/*
 * Caches scan results in an SQLite table so that a file which has not changed since it was last
 * scanned can reuse its result. Each row is keyed by the MD5 of the file path, the file's
 * last-modified time and its length, all stored as text, so a change in time or size makes the
 * lookup miss. writeResult turns an EngineResult into bytes with Java serialization and inserts or
 * updates the matching row. readResult runs the same three-column query and turns the stored blob
 * back into an object. The nested helper creates the table and rebuilds it empty on any version
 * change.
 */
package com.baidu.security.engine.cache2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.baidu.security.b.AppContextHolder;
import com.baidu.security.engine.api.log.EngineLog;
import com.baidu.security.engine.bde.model.EngineResult;
import com.baidu.security.util.ErrorReporter;
import com.baidu.security.util.HashUtils;
import com.baidu.security.util.Logger2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;

/**
 * 以文件路径md5、修改时间和大小为键缓存扫描结果
 */
public class ScanResultCache {
    //实现单例
    private static ScanResultCache instance;
    /**
     * Opened with the application context from AppContextHolder and shared by every read and write
     * of the single instance.
     */
    private CacheDbHelper dbHelper;

    private ScanResultCache() {
        // The holder's context must already be set before the first getInstance call, because the
        // helper is built here.
        dbHelper = new CacheDbHelper(AppContextHolder.getContext());
    }

    public static ScanResultCache getInstance() {
        // Locking on the class object means concurrent first callers create only one instance.
        synchronized (ScanResultCache.class) {
            if (instance == null) {
                instance = new ScanResultCache();
            }
        }
        return instance;
    }

    public void clearCache() {
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        // Deletes every row but keeps the table, so later writes need no schema work.
        String sql = "delete from bde_cache_info";
        sqLiteDatabase.execSQL(sql);
    }

    /**
     * Returns null when no row matches or when reading or deserializing fails, so callers must
     * treat null as a cache miss.
     */
    public EngineResult readResult(String apkPath) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ByteArrayInputStream buffIn = null;
        ObjectInputStream objIn = null;
        EngineResult engineResult = null;
        try {
            File file = new File(apkPath);
            // The key reflects the file as it is now. For example, a 1024-byte file last modified
            // at 1500000000000 ms gives the arguments md5, "1500000000000" and "1024". For a
            // missing file, File returns 0 for both time and length.
            String[] selectionArgs={HashUtils.md5(apkPath),file.lastModified()+"",file.length()+""};
            //查询指定的apk是否存在
            Cursor cursor=db.query(CacheDbHelper.BDE_CACHE_DB_TABLE_NAME,new String[]{CacheDbHelper.RESULT},
                    CacheDbHelper.PATH_MD5+"=? and "+CacheDbHelper.FILE_TIMESTAMP+"=? and "+CacheDbHelper.FILE_SIZE+"=? ",
                    selectionArgs,null,null,null);
            //将Blob数据类型拿出来
            if (cursor != null && cursor.moveToFirst()){
                int resultColumn = cursor.getColumnIndex(CacheDbHelper.RESULT);
                byte [] resultArray = cursor.getBlob(resultColumn);
                buffIn = new ByteArrayInputStream(resultArray);
                objIn = new ObjectInputStream(buffIn);
                // The blob must hold a serialized EngineResult, and the cast fails on any other
                // stored type.
                engineResult = (EngineResult)objIn.readObject();
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (OptionalDataException e) {
            e.printStackTrace();
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            ErrorReporter.closeQuietly(buffIn);
            ErrorReporter.closeQuietly(objIn);
        }
        return engineResult;
    }

    /**
     * Needs a non-null result with a non-null path. The key is taken from the file's state at
     * write time, not at scan time.
     */
    public void writeResult(EngineResult engineResult) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        byte[] engineResultByte = null;
        ByteArrayOutputStream buffOut = null;
        ObjectOutputStream objOut = null;
        try {
            buffOut = new ByteArrayOutputStream();
            objOut = new ObjectOutputStream(buffOut);
            objOut.writeObject(engineResult);
            // Flushing pushes the object stream's buffered bytes into buffOut, so toByteArray sees
            // the whole object.
            objOut.flush();
            engineResultByte = buffOut.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            ErrorReporter.closeQuietly(buffOut);
            ErrorReporter.closeQuietly(objOut);
        }

        // Skips the database when serialization failed or produced nothing.
        if (engineResultByte != null && engineResultByte.length > 0) {
            ContentValues cv = new ContentValues();
            cv.put(CacheDbHelper.PATH_MD5, HashUtils.md5(engineResult.getPath()));
            cv.put(CacheDbHelper.FILE_TIMESTAMP, (new File(engineResult.getPath())).lastModified() + "");
            cv.put(CacheDbHelper.FILE_SIZE, (new File(engineResult.getPath())).length() + "");
            cv.put(CacheDbHelper.RESULT, engineResultByte);
            File file = new File(engineResult.getPath());
            // Files that no longer exist are not cached.
            if (file.exists()) {
                String[] selectionArgs={HashUtils.md5(engineResult.getPath()),file.lastModified()+"",file.length()+""};
                Cursor cursor=db.query(CacheDbHelper.BDE_CACHE_DB_TABLE_NAME,new String[]{CacheDbHelper.RESULT},
                        CacheDbHelper.PATH_MD5+"=? and "+CacheDbHelper.FILE_TIMESTAMP+"=? and "+CacheDbHelper.FILE_SIZE+"=? ",
                        selectionArgs,null,null,null);
                // A matching row is overwritten in place rather than duplicated. Its key columns
                // get the same values, so only the result blob changes.
                if(cursor != null && cursor.moveToFirst()){
                    db.update(CacheDbHelper.BDE_CACHE_DB_TABLE_NAME, cv, CacheDbHelper.PATH_MD5+"=? and "+CacheDbHelper.FILE_TIMESTAMP+"=? and "+CacheDbHelper.FILE_SIZE+"=? ", selectionArgs);
                }else{
                    db.insert(CacheDbHelper.BDE_CACHE_DB_TABLE_NAME,null, cv);
                }
                if(cursor != null){
                    cursor.close();
                }
            }
        }
    }

    public static class CacheDbHelper extends SQLiteOpenHelper {
        private static String BDE_CACHE_DB_NAME = "baidu_bde_cache.db";
        /**
         * Changing this number makes the helper call onUpgrade or onDowngrade, which drops all
         * cached rows.
         */
        private static int BDE_CACHE_DB_VERSION = 5;

        //apk路径_md5
        private static String PATH_MD5 = "path_md5";
        //apk文件的最后修改时间
        private static String FILE_TIMESTAMP = "file_timestamp";
        //apk文件的长度
        private static String FILE_SIZE = "file_size";
        //扫描结果
        private static String RESULT = "result";

        private static String BDE_CACHE_DB_TABLE_NAME = "bde_cache_info";

        public CacheDbHelper(
                Context context) {
            super(context, BDE_CACHE_DB_NAME, null, BDE_CACHE_DB_VERSION);
        }

        /**
         * 第一次创建数据库
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            // The key columns are TEXT, so reads and writes must both pass time and size as
            // decimal strings made the same way.
            String sql = "create table "
                    + BDE_CACHE_DB_TABLE_NAME
                    + "("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + PATH_MD5 + " TEXT,"
                    + FILE_TIMESTAMP + " TEXT,"
                    + FILE_SIZE + " TEXT,"
                    + RESULT + " BLOB" + ")";
            db.execSQL(sql);
        }

        /**
         * 数据库降级时操作
         */
        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Logger2.log(EngineLog.TAG,
                    "BdeCacheDBHelper onDowngrade oldVersion : " + oldVersion
                            + " , newVersion : " + newVersion);
            // Cached results are discarded rather than migrated, and the table is recreated empty.
            if (oldVersion != newVersion) {
                String sql = "drop table if exists "
                        + BDE_CACHE_DB_TABLE_NAME;
                db.execSQL(sql);
                onCreate(db);
            }
        }

        /**
         * 数据库升级时操作
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Same rule as a downgrade: drop the table and recreate it empty.
            if (oldVersion != newVersion) {
                String sql = "drop table if exists "
                        + BDE_CACHE_DB_TABLE_NAME;
                db.execSQL(sql);
                onCreate(db);
            }
        }

    }
}
