/*
 * Keeps an on-device SQLite cache of scan results and one row of engine and library version names,
 * behind a lazily created singleton. Each result is stored as a Java-serialized ScanResult2 blob,
 * keyed by the MD5 of its path together with the file's modification time and size. A lookup hits
 * only while the file is unchanged. An uploaded flag on each row supports a two-step flow:
 * getUnuploadedResults hands out pending rows by _id, and markUploaded later flags those ids.
 */
package com.baidu.security.engine.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.baidu.security.b.AppContextHolder;
import com.baidu.security.engine.api.log.EngineLog;
import com.baidu.security.engine.api.model.EngineInfo;
import com.baidu.security.engine.api.model.ScanResult2;
import com.baidu.security.util.ErrorReporter;
import com.baidu.security.util.HashUtils;
import com.baidu.security.util.Logger2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class EngineCache {

    /**
     * Opens the cache database. A schema version change in either direction does not migrate any
     * data: it drops both tables and rebuilds them, so every cached result and the engine info are
     * lost.
     */
    public static class EngineCacheDbHelper extends SQLiteOpenHelper {
        /**
         * Changing this number triggers onUpgrade or onDowngrade on the next open, which wipes the
         * cache.
         */
        private static int dbVersion = 6;
        private static String dbName = "baidu_acs_cache.db";

        public EngineCacheDbHelper(Context context) {
            super(context, dbName, null, dbVersion);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Timestamp and size are TEXT columns, so the lookups below compare decimal strings
            // that are built the same way on write and on read.
            db.execSQL("create table acs_engine_info(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "engine_vname TEXT," + "lib_vname TEXT" + ")");
            db.execSQL("create table local_scan_cache(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "path_md5 TEXT," + "file_timestamp TEXT," + "file_size TEXT,"
                    + "uploaded INTEGER DEFAULT 0," + "result BLOB" + ")");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // The tables are recreated empty rather than converted.
            if (oldVersion != newVersion) {
                db.execSQL("drop table if exists acs_engine_info");
                db.execSQL("drop table if exists local_scan_cache");
                onCreate(db);
            }
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Logger2.log(EngineLog.TAG, "AcsEngineSQLiteDBHelper onDowngrade oldVersion : "
                    + oldVersion + " , newVersion : " + newVersion);
            if (oldVersion != newVersion) {
                db.execSQL("drop table if exists acs_engine_info");
                db.execSQL("drop table if exists local_scan_cache");
                onCreate(db);
            }
        }
    }

    private EngineCacheDbHelper dbHelper;
    private static EngineCache instance;

    /**
     * Creation happens under the class lock, so concurrent first callers share one instance and
     * one helper.
     */
    public static EngineCache getInstance() {
        synchronized (EngineCache.class) {
            if (instance == null) {
                instance = new EngineCache();
            }
            return instance;
        }
    }

    /**
     * Building the helper does not open the file yet; SQLiteOpenHelper creates or upgrades it on
     * the first getReadableDatabase or getWritableDatabase call.
     */
    private EngineCache() {
        dbHelper = new EngineCacheDbHelper(AppContextHolder.getContext());
    }

    /**
     * Removes every cached result, including rows not yet uploaded, and leaves the engine info row
     * in place.
     */
    public void clearScanResults() {
        dbHelper.getWritableDatabase().execSQL("delete from local_scan_cache");
    }

    /**
     * Reads only the first row, which saveEngineInfo keeps as the sole row. Returns null when
     * nothing has been saved yet.
     */
    public EngineInfo getEngineInfo() {
        EngineInfo info = null;
        Cursor cursor = dbHelper.getReadableDatabase().query("acs_engine_info", null, null, null,
                null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            info = new EngineInfo();
            info.setLibVname(cursor.getString(cursor.getColumnIndex("lib_vname")));
            info.setEngineVname(cursor.getString(cursor.getColumnIndex("engine_vname")));
            cursor.close();
        }

        if (cursor != null) {
            cursor.close();
        }
        return info;
    }

    /**
     * Maps row _id to the result's JSON for every row with uploaded=0. A row whose blob fails to
     * deserialize, or whose getJson text is not valid JSON, is skipped but stays unflagged, so it
     * is tried again on every later call.
     */
    public Map<Integer, JSONObject> getUnuploadedResults() {
        Map<Integer, JSONObject> results = new HashMap<>();
        Cursor cursor = dbHelper.getReadableDatabase().query("local_scan_cache", new String[] {
                "_id", "result"
        }, "uploaded=0", null, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            // The cursor starts before the first row, so moveToNext visits each row exactly once.
            while (cursor.moveToNext()) {
                int _id = cursor.getInt(cursor.getColumnIndex("_id"));
                byte[] resultBytes = cursor.getBlob(cursor.getColumnIndex("result"));
                ByteArrayInputStream bais = null;
                ObjectInputStream ois = null;
                ScanResult2 result = null;
                try {
                    bais = new ByteArrayInputStream(resultBytes);
                    ois = new ObjectInputStream(bais);
                    result = (ScanResult2) ois.readObject();
                } catch (IOException ioe) {
                    ErrorReporter.report(ioe);
                } catch (ClassNotFoundException cnfe) {
                    ErrorReporter.report(cnfe);
                } finally {
                    ErrorReporter.closeQuietly(bais);
                    ErrorReporter.closeQuietly(ois);
                }

                if (result != null) {
                    try {
                        JSONObject json = new JSONObject(result.getJson());
                        results.put(_id, new JSONObject(json.toString()));
                    } catch (JSONException je) {
                        je.printStackTrace();
                    }
                }
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return results;

    }

    /**
     * Recomputes the key from the file as it is now. For example, if a file saved at size 1024 now
     * has 2048 bytes, the stored "1024" no longer matches, and the method returns null. For a
     * missing file, File returns 0 for both timestamp and size. Any exception also yields null.
     */
    public ScanResult2 getCachedResult(String path) {
        ScanResult2 result = null;
        ObjectInputStream ois = null;
        ByteArrayInputStream bais = null;
        try {
            String path_md5 = HashUtils.md5(path);
            // Concatenating onto "" gives the same decimal string form that saveResults stores.
            String file_timestamp = "" + new File(path).lastModified();
            String file_size = "" + new File(path).length();
            Cursor cursor = dbHelper.getWritableDatabase().query("local_scan_cache",
                    new String[] {
                            "result"
                    }, "path_md5=? and file_timestamp=? and file_size=? ",
                    new String[] {
                            path_md5, file_timestamp, file_size
                    }, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                byte[] resultBytes = cursor.getBlob(cursor.getColumnIndex("result"));
                bais = new ByteArrayInputStream(resultBytes);
                ois = new ObjectInputStream(bais);
                result = (ScanResult2) ois.readObject();
            }

            if (cursor != null) {
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ErrorReporter.closeQuietly(bais);
            ErrorReporter.closeQuietly(ois);
        }

        return result;
    }

    /**
     * Writes all results inside one transaction. A result is skipped when serialization fails or
     * when its file does not exist. If a row with the same path hash, timestamp and size already
     * exists, its blob is replaced. Otherwise a new row is inserted, with uploaded defaulting to
     * 0. Rows for older versions of the same path are left as they are.
     */
    public void saveResults(List<ScanResult2> results) {
        if (results != null && results.size() > 0) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            try {
                db.beginTransaction();
                for (ScanResult2 result : results) {
                    ByteArrayOutputStream baos = null;
                    ObjectOutputStream oos = null;
                    byte[] resultBytes = null;
                    try {
                        baos = new ByteArrayOutputStream();
                        oos = new ObjectOutputStream(baos);
                        oos.writeObject(result);
                        oos.flush();
                        resultBytes = baos.toByteArray();
                    } catch (IOException io) {
                        io.printStackTrace();
                    } finally {
                        ErrorReporter.closeQuietly(baos);
                        ErrorReporter.closeQuietly(oos);
                    }

                    // An empty or null byte array means serialization failed, so nothing is
                    // written for this result.
                    if (resultBytes != null && resultBytes.length > 0) {
                        ContentValues content = new ContentValues();
                        content.put("path_md5", HashUtils.md5(result.getPath()));
                        content.put("file_timestamp", "" + new File(result.getPath()).lastModified());
                        content.put("file_size", "" + new File(result.getPath()).length());
                        // The content values do not include uploaded, so an update keeps the row's
                        // existing flag.
                        content.put("result", resultBytes);
                        File scanFile = new File(result.getPath());
                        // Files that no longer exist get no row, because their key would be built
                        // from a zero timestamp and zero size.
                        if (scanFile.exists()) {
                            String path_md5 = HashUtils.md5(result.getPath());
                            String file_timestamp = "" + scanFile.lastModified();
                            String file_size = "" + scanFile.length();
                            Cursor cursor = db.query("local_scan_cache", new String[] {
                                    "result"
                            }, "path_md5=? and file_timestamp=? and file_size=? ", new String[] {
                                    path_md5, file_timestamp, file_size
                            }, null, null, null);
                            // Both the match check and the update use the same three-column key,
                            // so the update only swaps the stored blob.
                            if (cursor != null && cursor.moveToFirst()) {
                                // 存在就更新
                                db.update("local_scan_cache", content,
                                        "path_md5=? and file_timestamp=? and file_size=? ",
                                        new String[] {
                                                path_md5, file_timestamp, file_size
                                        });
                            } else {
                                // 本地数据库没有缓存结果，就插入
                                db.insert("local_scan_cache", null, content);
                            }
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                    }
                }
            } finally {
                db.setTransactionSuccessful();
                db.endTransaction();
            }
        }
    }

    /**
     * Deletes and inserts inside one transaction, so readers see either the old single row or the
     * new one. An EngineInfo that is null throws before the transaction begins.
     */
    public void saveEngineInfo(EngineInfo info) {
        ContentValues content = new ContentValues();
        content.put("lib_vname", info.getLibVname());
        content.put("engine_vname", info.getEngineVname());
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        db.execSQL("delete from acs_engine_info");
        db.insert("acs_engine_info", null, content);
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Issues one update per id, and each update commits on its own. The ids are the _id keys
     * returned by getUnuploadedResults. An id with no matching row changes nothing.
     */
    public void markUploaded(Set<Integer> uploadedIds) {
        for (Integer id : uploadedIds) {
            ContentValues values = new ContentValues();
            values.put("uploaded", 1);
            dbHelper.getWritableDatabase().update("local_scan_cache", values, "_id=" + id, null);
        }
    }
}
