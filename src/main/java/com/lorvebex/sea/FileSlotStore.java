/*
 * Stores MD5 hex digests of values in the 32-byte slots of an 8192-byte file named c000c, so
 * updateSlot can tell whether a value differs from the last one stored in the same slot. initDirs
 * builds an ordered list of candidate directories. It picks the first directory that already holds
 * c000c; otherwise it creates the file in the first directory that allows it. root and ready
 * record that choice. readSlot and writeSlot return without touching any file while root is empty.
 */
package com.lorvebex.sea;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.ixnetec.sdk.WxgzHellper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Iterator;

/** Keeps 32-byte slots in a marker file on external storage. */
public class FileSlotStore {
    /**
     * Candidate directories, in the order they are searched and tried; initDirs appends to this
     * list.
     */
    public static ArrayList<String> dirs = new ArrayList<>();
    /**
     * Set true once root is chosen; updateSlot calls initDirs only while this is false.
     */
    public static boolean ready = false;
    /**
     * Directory holding c000c, or empty until one is chosen.
     */
    public static String root = "";

    /**
     * Creates the directory if it is missing and, if c000c is absent, fills it with 8192 zero
     * bytes (256 slots of 32). Returns true when the file already existed or was written, and
     * false on any exception.
     */
    public static boolean createMarkerDir(String path) {
        try {
            File file = new File(path);
            if (!file.exists()) file.mkdirs();
            if (!new File(path + "/c000c").exists()) {
                FileOutputStream fileOutputStream = new FileOutputStream(path + "/c000c");
                fileOutputStream.write(new byte[8192]);
                fileOutputStream.close();
            }
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Takes the first directory in the list that already contains c000c as root and returns true;
     * returns false when none does, leaving root and ready unchanged.
     */
    public static boolean findMarkedDir() {
        Iterator<String> it = dirs.iterator();
        while (true) {
             if (it.hasNext()) {
                 String next = it.next();
                 if (new File(next + "/c000c").exists()) {
                     root = next;
                     ready = true;
                     return true;
                 }
             } else {
                 return false;
             }
        }
    }

    public static void initDirs() {
        Context context = WxgzHellper.getInstance().getContext();
        
        try {
            // The app-specific external directories are added only when storage is mounted; a null
            // result from getExternalFilesDir skips that entry.
            if (Environment.getExternalStorageState().equals("mounted")) {
                File customDir = context.getExternalFilesDir("/android/wxzs");
                if (customDir != null) dirs.add(customDir.getAbsolutePath());
                File downloadsDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                if (downloadsDir != null) dirs.add(downloadsDir.getAbsolutePath());
                File moviesDir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
                if (moviesDir != null) dirs.add(moviesDir.getAbsolutePath());
            }
        } catch (Exception e) { e.printStackTrace(); }

        String packageName = context.getPackageName();
        String separator = File.separator;
        // The fixed /sdcard paths are always added after the app-specific ones, so they are tried
        // last.
        dirs.add("/sdcard/app" + separator + packageName);
        dirs.add("/sdcard/Android/data" + separator + packageName);
        dirs.add("/sdcard/data" + separator + packageName);
        
        // A new marker file is created only when no existing one was found. If every candidate
        // fails, root stays empty and ready stays false.
        if (!findMarkedDir()) {
            Iterator<String> it = dirs.iterator();
            while (it.hasNext()) {
                String next = it.next();
                if (createMarkerDir(next)) {
                    root = next;
                    ready = true;
                    return;
                }
            }
        }
    }

    /**
     * Returns "" for null or empty text. Otherwise each of the 16 digest bytes becomes two
     * lowercase hex digits, zero-padded, so byte 0x0a gives "0a" and the result is 32 characters,
     * one slot's size.
     */
    public static String md5Hex(String text) {
        if (TextUtils.isEmpty(text)) return "";
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes());
            String result = "";
            for (byte b : digest) {
                String hexString = Integer.toHexString(b & 255);
                if (hexString.length() == 1) hexString = "0" + hexString;
                result += hexString;
            }
            return result;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String readSlot(int i) {
        try {
            if (TextUtils.isEmpty(root)) return "";
            if (new File(root + "/c000c").exists()) {
                byte[] bytes = new byte[32];
                RandomAccessFile randomAccessFile = new RandomAccessFile(root + "/c000c", "rw");
                // Slot i starts at byte i*32; for example, slot 3 covers bytes 96 to 127.
                randomAccessFile.seek(i * 32);
                randomAccessFile.read(bytes, 0, 32);
                randomAccessFile.close();
                
                // An all-zero slot counts as empty
                int zeroCount = 0;
                for (byte b : bytes) { if (b == 0) zeroCount++; }
                // A slot with any non-zero byte is returned as a string built from all 32 bytes
                // using the platform default charset.
                if (zeroCount != 32) return new String(bytes);
                return "";
            }
        } catch (Exception e) { e.printStackTrace(); }
        return "";
    }

    /**
     * Returns true only when the slot already held a hash and it differs from the new one; the new
     * hash is then written. When the slot is empty, the hash is written and false is returned. An
     * equal hash returns false without writing.
     */
    public static boolean updateSlot(int i, String value) {
        String hash = md5Hex(value);
        if (!ready) initDirs();
        String stored = readSlot(i);
        if (TextUtils.isEmpty(stored)) {
            writeSlot(i, hash);
            return false;
        }
        if (hash.equals(stored)) return false;
        writeSlot(i, hash);
        return true;
    }

    public static void writeSlot(int i, String value) {
        try {
            if (TextUtils.isEmpty(root)) return;
            if (new File(root + "/c000c").exists()) {
                RandomAccessFile randomAccessFile = new RandomAccessFile(root + "/c000c", "rw");
                randomAccessFile.seek(i * 32);
                // Exactly 32 bytes are written, matching the 32 hex characters that md5Hex
                // produces.
                randomAccessFile.write(value.getBytes(), 0, 32);
                randomAccessFile.close();
            }
        } catch (Exception e) { e.printStackTrace(); }
    }
}
