/*
 * Picks one device id from three stored copies and passes it on to be written back. getDeviceId
 * reads an encrypted id from the default preference store, from a file under the app's files
 * directory and from external storage through HelperJNI.tdread. It decrypts each with
 * CollectorContext.aesKey and orders the decrypted ids with DescendingCountComparator, taking the
 * first. If none decrypts, it falls back to createRandomId. The chosen id goes to an IdWriterTask
 * on a new thread. The static errorFlags, idCounts and deviceIdCache fields describe the latest
 * call and are shared by all callers.
 */
package cn.zenbedex.android.core.device;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import cn.zenbedex.android.core.CollectorContext;
import cn.zenbedex.android.core.crypto.AesUtil;
import cn.zenbedex.android.core.environment.PermissionUtil;
import cn.zenbedex.android.core.environment.PreferenceStore;
import cn.zenbedex.android.core.environment.StringUtil;
import cn.zenbedex.android.core.config.ClientConfig;
import cn.zenbedex.android.shell.common.HelperJNI;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class DeviceIdProvider {
    private static final String PREF_DEVICE_ID;
    private static final String DEVICE_ID_FILE;
    // bit flags recording which id sources were missing or could not be decrypted
    private static int errorFlags;
    /**
     * Holds the three decrypted parts joined by two separators. It is set only when at least one
     * copy decrypts, so otherwise it keeps the previous value, which is null before any such call.
     */
    private static String deviceIdCache;
    /**
     * Maps each distinct decrypted id to the number of sources that held it. It is replaced only
     * on calls where something decrypted.
     */
    static Map idCounts;
    
    public static String getDeviceId(final Context context) {
        // Cleared first so the flags describe only this call.
        errorFlags = 0;
        final String settingsId = readSettingsId(context);
        final String fileId = readFileId(context);
        final String externalId = readExternalIdStorage(context);
        // Slot 0 is a placeholder so that index i lines up with part number i, which is passed to
        // decryptPartChecked and used in the bit shifts.
        final String[] rawIds = { "", settingsId, fileId, externalId };
        for (int length = rawIds.length, i = 1; i < length; ++i) {
            final String s = rawIds[i];
            if (s == null || s.length() == 0) {
                // An empty source i sets bit 1 << i: 2 for settings, 4 for the file, 8 for
                // external storage. For example, an empty file and empty external storage give 12.
                DeviceIdProvider.errorFlags |= 1 << i;
            }
        }
        // When a decryption throws, decryptPartChecked also sets 16 << n, which is 32, 64 or 128
        // for the three sources.
        final String[] decryptedIds = { null, decryptPartChecked(1, settingsId), decryptPartChecked(2, fileId), decryptPartChecked(3, externalId) };
        if (!StringUtil.isAllEmpty(decryptedIds)) {
            DeviceIdProvider.idCounts = new HashMap();
            for (final String id : decryptedIds) {
                // Empty values and the string decodeString("", 26) yields are not counted. Equal
                // ids share an entry, so two agreeing sources give a count of 2.
                if (!TextUtils.isEmpty(id) && !decodeString("", 26).equals(id)) {
                    final Map idCounts = DeviceIdProvider.idCounts;
                    if (idCounts.containsKey(id)) {
                        idCounts.put(id, ((Integer) idCounts.get(id)).intValue() + 1);
                    }
                    else {
                        idCounts.put(id, 1);
                    }
                }
            }
            // If every value was filtered out, a fresh id with count 1 keeps the map non-empty, so
            // firstKey cannot throw NoSuchElementException.
            if (DeviceIdProvider.idCounts.isEmpty()) {
                DeviceIdProvider.idCounts.put(createRandomId(), 1);
            }
            final TreeMap treeMap = new TreeMap(new DescendingCountComparator());
            treeMap.putAll(DeviceIdProvider.idCounts);
            final String deviceId = (String)treeMap.firstKey();
            // The write-back runs on its own thread, so the caller gets the id without waiting for
            // it.
            final Thread thread = new Thread(new IdWriterTask(context, deviceId));
            thread.setName(decodeString("", 106));
            thread.start();
            // 0x200 marks a settings copy that decrypted to a different id, and 0x400 does the
            // same for the file copy. The external copy has no such flag.
            if (decryptedIds[1] != null && !deviceId.equals(decryptedIds[1])) {
                DeviceIdProvider.errorFlags |= 0x200;
            }
            if (decryptedIds[2] != null && !deviceId.equals(decryptedIds[2])) {
                DeviceIdProvider.errorFlags |= 0x400;
            }
            // Empty parts are left out, but both separators are always appended, so a part's
            // position still shows which source it came from.
            final StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(decryptedIds[1])) {
                sb.append(decryptedIds[1]);
            }
            sb.append(decodeString("", 96));
            if (!TextUtils.isEmpty(decryptedIds[2])) {
                sb.append(decryptedIds[2]);
            }
            sb.append(decodeString("", 6));
            if (!TextUtils.isEmpty(decryptedIds[3])) {
                sb.append(decryptedIds[3]);
            }
            DeviceIdProvider.deviceIdCache = sb.toString();
            return deviceId;
        }
        // Nothing decrypted here, so a fresh id is returned and persisted in the background.
        // idCounts and deviceIdCache keep their earlier values.
        final String randomId = createRandomId();
        final Thread thread = new Thread(new IdWriterTask(context, randomId));
        thread.setName(decodeString("", 67));
        thread.start();
        return randomId;
    }
    
    static int getErrorFlags() {
        return DeviceIdProvider.errorFlags;
    }
    
    /**
     * Stores a new UUID in CollectorContext.randomId, then calls HelperJNI.exprot(2, 0). The
     * result is whatever CollectorContext.deviceId holds after that call.
     */
    private static String createRandomId() {
        CollectorContext.randomId = UUID.randomUUID().toString();
        HelperJNI.exprot(2, 0);
        return CollectorContext.deviceId;
    }
    
    /**
     * Asks HelperJNI.exprot(3, n) for the key, retrying once if CollectorContext.aesKey is still
     * null, then runs AesUtil.encrypt. It returns null for a missing key, null input or any
     * exception, and never touches errorFlags.
     */
    static String decryptPart(final int n, final String str) {
        HelperJNI.exprot(3, n);
        if (CollectorContext.aesKey == null) {
            HelperJNI.exprot(3, n);
        }
        if (CollectorContext.aesKey == null) {
            return null;
        }
        if (str == null) {
            return null;
        }
        try {
            final byte[] aesEncrypt = AesUtil.encrypt(str.getBytes(decodeString("", 27)), CollectorContext.aesKey.getBytes(decodeString("", 67)));
            return new String(aesEncrypt, decodeString("", 108));
        }
        catch (Exception ex) {
            return null;
        }
    }
    
    /**
     * Uses the same key retry as decryptPart but runs AesUtil.decrypt. It also returns null for
     * empty input, and on an exception records bit 16 << n before returning null.
     */
    private static String decryptPartChecked(final int n, final String str) {
        HelperJNI.exprot(3, n);
        if (CollectorContext.aesKey == null) {
            HelperJNI.exprot(3, n);
        }
        if (CollectorContext.aesKey == null) {
            return null;
        }
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            final byte[] aesDecrypt = AesUtil.decrypt(str.getBytes(decodeString("", 80)), CollectorContext.aesKey.getBytes(decodeString("", 13)));
            return new String(aesDecrypt, decodeString("", 112));
        }
        catch (Exception ex) {
            DeviceIdProvider.errorFlags |= 16 << n;
            return null;
        }
    }
    
    public static String getDeviceIdCache() {
        return DeviceIdProvider.deviceIdCache;
    }
    
    /**
     * The store is given "" as the default, and that value is turned into null so it counts as
     * missing in getDeviceId.
     */
    private static String readSettingsId(final Context context) {
        final String s = (String)PreferenceStore.getDefaultValue(context, DeviceIdProvider.PREF_DEVICE_ID, (Object) "");
        if (s.equals("")) {
            return null;
        }
        return s;
    }
    
    /**
     * Writes the same preference entry that readSettingsId reads.
     */
    static void writeExternalId(final Context context, final String value) {
        PreferenceStore.putDefaultString(context, DeviceIdProvider.PREF_DEVICE_ID, value);
    }
    
    /**
     * readFileId and writeFileId build the same path from getFilesDir and DEVICE_ID_FILE, so a
     * written id is read back here.
     */
    private static String readFileId(final Context context) {
        return readFile(new File(context.getFilesDir().getAbsolutePath(), DeviceIdProvider.DEVICE_ID_FILE));
    }
    
    static void writeFileId(final Context context, final String s) {
        writeFile(new File(context.getFilesDir().getAbsolutePath(), DeviceIdProvider.DEVICE_ID_FILE), s);
    }
    
    private static String readExternalIdStorage(final Context context) {
        // From API 29 the app-specific external files directory is used and created if absent. The
        // arguments 10 and 1 match those passed to tdwrite.
        if (Build.VERSION.SDK_INT >= 29) {
            final File externalFilesDir = context.getExternalFilesDir((String)null);
            if (!externalFilesDir.exists()) {
                externalFilesDir.mkdirs();
            }
            return HelperJNI.tdread(externalFilesDir.getAbsolutePath(), 10, 1);
        }
        final String externalStorageState = Environment.getExternalStorageState();
        String absolutePath = decodeString("", 103);
        if ("".equals(externalStorageState)) {
            absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return HelperJNI.tdread(absolutePath, 10, 1);
    }
    
    static void writeExternalIdStorage(final Context context, final String s) {
        if (Build.VERSION.SDK_INT >= '\u001d') {
            final File externalFilesDir = context.getExternalFilesDir((String)null);
            if (!externalFilesDir.exists()) {
                externalFilesDir.mkdirs();
            }
            HelperJNI.tdwrite(externalFilesDir.getAbsolutePath(), 10, 1, s);
        }
        else {
            final String externalStorageState = Environment.getExternalStorageState();
            String absolutePath = decodeString("", 49);
            if ("".equals(externalStorageState)) {
                absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath();
            }
            // Before API 29 nothing is written unless PermissionUtil.hasPermission returns true.
            if (PermissionUtil.hasPermission(context, "")) {
                if (!TextUtils.isEmpty(ClientConfig.customDeviceId)) {
                    final File file = new File(ClientConfig.customDeviceId);
                    if (file.exists() && file.isDirectory() && file.canRead() && file.canExecute()) {
                        HelperJNI.tdwrite(absolutePath, 10, 1, s);
                        return;
                    }
                }
                HelperJNI.tdwrite(absolutePath, 10, 1, s);
            }
        }
    }
    
    /**
     * Makes a single read into a 1024-byte buffer, so at most 1024 bytes are decoded. It returns
     * null for an absent or unreadable file, an empty file or any exception.
     */
    private static String readFile(final File file) {
        try {
            if (file.exists() && file.canRead()) {
                final FileInputStream fileInputStream = new FileInputStream(file);
                final byte[] buffer = new byte[1024];
                final int read = fileInputStream.read(buffer);
                fileInputStream.close();
                if (read == -1) {
                    return null;
                }
                return new String(buffer, 0, read, decodeString("", 50));
            }
            else {
                return null;
            }
        }
        catch (Exception ex) {
            return null;
        }
    }
    
    /**
     * Creates the file if it is missing, writes s, then makes the file readable by all users. On
     * API 9 and up ('\t' is 9) it uses setReadable, falling back to Runtime.exec with the path
     * appended; below that it calls a method by reflection. It returns false for an unwritable
     * file, null s or any exception.
     */
    private static boolean writeFile(final File file, final String s) {
        try {
            final File newFile = new File(file.toString());
            if (!newFile.exists()) {
                newFile.createNewFile();
            }
            if (file.canWrite()) {
                final FileOutputStream fileOutputStream = new FileOutputStream(file);
                if (s == null) {
                    return false;
                }
                fileOutputStream.write(s.getBytes(decodeString("", 31)));
                fileOutputStream.close();
                if (PermissionUtil.isSdkAtLeast('\t')) {
                    if (!file.setReadable(true, false)) {
                        Runtime.getRuntime().exec(decodeString("", 116) + file.getAbsolutePath());
                    }
                }
                else {
                    file.getClass().getMethod(decodeString("", 6), Boolean.TYPE, Boolean.TYPE).invoke(file, true, false);
                }
                return true;
            }
            else {
                return false;
            }
        }
        catch (Exception ex) {
            return false;
        }
    }
    
    /**
     * Reads two characters per byte, looking each up in a lookup string: the even character gives
     * the high nibble and the odd one the low nibble. The first byte is XORed with 0x5c, and the
     * chain below is then undone with key n ^ 0x30. On any exception it prints the trace and
     * returns "".
     */
    public static String decodeString(final String s, final int n) {
        try {
            final int byteCount = s.length() / 2;
            final char[] charArray = s.toCharArray();
            final byte[] bytes = new byte[byteCount];
            for (int i = 0; i < byteCount; ++i) {
                bytes[i] = (byte)("".indexOf(charArray[i * 2 + 1]) | "".indexOf(charArray[i * 2]) << 4);
            }
            // For example, n = 83 gives 83 ^ 48 = 99.
            final byte key = (byte)(n ^ 0x30);
            final int length = bytes.length;
            bytes[0] ^= 0x5c;
            // each byte is XOR-chained with the previous still-encoded byte
            byte previous = bytes[0];
            for (int j = 1; j < length; ++j) {
                final byte current = bytes[j];
                bytes[j] = (byte)(previous ^ bytes[j] ^ key);
                previous = current;
            }
            return new String(bytes, "");
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }
    
    static {
        // The key and file names are computed once at class load, so every read and write uses the
        // same names.
        PREF_DEVICE_ID = decodeString("", 83);
        DEVICE_ID_FILE = decodeString("", 66);
        DeviceIdProvider.errorFlags = 0;
        DeviceIdProvider.deviceIdCache = null;
    }
}
