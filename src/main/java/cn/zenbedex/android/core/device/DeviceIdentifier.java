package cn.zenbedex.android.core.device;

import android.content.Context;
import android.os.Environment;
import android.provider.Settings;

import cn.zenbedex.android.core.crypto.AesUtil;
import cn.zenbedex.android.core.environment.PermissionUtil;
import cn.zenbedex.android.core.environment.PreferenceStore;
import cn.zenbedex.android.core.environment.StringUtil;
import cn.zenbedex.android.shell.common.HelperJNI;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class DeviceIdentifier {
    public static String getDeviceId(Context context) {
        final String settingsRaw = readSettingsId(context);
        final String sp1 = extractValue(settingsRaw, 0);
        final String deviceId = stripPrefix(sp1, 0);

        final String storedRaw = readStoredId(context);
        final String sp2 = extractValue(storedRaw, 1);
        final String storeId = stripPrefix(sp2, 1);

        final String fileRaw = findIdFile(FILE_NAME);
        final String sp3 = extractValue(fileRaw, 2);
        final String fileId = stripPrefix(sp3, 2);

        final String externalRaw = readExternalId(FILE_NAME);
        final String sp4 = extractValue(externalRaw, 3);
        final String externalId = stripPrefix(sp4, 3);

        final String candidates[] = { deviceId, storeId, fileId, externalId };
        String resolvedId = "";

        // The first non-empty candidate wins
        for (final String candidate : candidates) {
            if (!StringUtil.isEmpty(candidate)) {
                resolvedId = candidate;
                break;
            }
        }

        return StringUtil.isEmpty(resolvedId)
                ? (String) PreferenceStore.getValue(context, STORE_KEY, PREF_NAME, "")
                : resolvedId;
    }

    private static String stripPrefix(String value, int index) {
        if (value != null) {
            switch (index) {
                case 0:
                    if (value.startsWith(PREFIX_0)) {
                        value = value.substring(8);
                    } else {
                        value = "";
                    }
                    break;
                case 1:
                    if (value.startsWith(PREFIX_1)) {
                        value = value.substring(8);
                    } else {
                        value = "";
                    }
                    break;
                case 2:
                    if (value.startsWith(PREFIX_2)) {
                        value = value.substring(8);
                    } else {
                        value = "";
                    }
                    break;
                case 3:
                    if (value.startsWith(PREFIX_3)) {
                        value = value.substring(8);
                    } else {
                        value = "";
                    }
                    break;
                default:
                    value = "";
                    break;
            }
        }

        return value;
    }

    private static String extractValue(String input, int index) {
        String result = "";
        if (StringUtil.isEmpty(input)) {
            return "";
        } else {
            switch (index) {
                case 0:
                    result = AesUtil.emptyString(input, PREFIX_0);
                    break;
                case 1:
                    result = AesUtil.emptyString(input, PREFIX_1);
                    break;
                case 2:
                    result = AesUtil.emptyString(input, PREFIX_2);
                    break;
                case 3:
                    result = AesUtil.emptyString(input, PREFIX_3);
                    break;
            }

            return result;
        }
    }

    private static String readSettingsId(Context context) {
        String uuid = "";
        if (PermissionUtil.hasPermission(context, "")) {
            uuid = Settings.System.getString(context.getContentResolver(), SETTINGS_KEY);
        }

        return uuid == null ? "" : uuid;
    }

    private static String readStoredId(Context context) {
        return (String)PreferenceStore.getDefaultValue(context, SETTINGS_KEY, "");
    }

    private static String findIdFile(String fileName) {
        String fileContent = "";

        File file = new File(decodeString("", 74));
        if (file.canWrite()) {
            fileContent = readFileText(new File(file, fileName));
            if (!StringUtil.isEmpty(fileContent)) {
                return fileContent;
            }
        }

        String[] dirs = HelperJNI.td_listfiles(decodeString("", 101), 10);
        if (dirs != null) {
            for (int i = 0; i < dirs.length; i++) {
                if (dirs[i] == null) {
                    break;
                }
                File dataFile = new File(dirs[i]);
                if (decodeString("", 45).equals(dataFile.getAbsolutePath())) {
                    continue;
                }
                if (dataFile.canWrite()) {
                    fileContent = readFileText(new File(dataFile, fileName));
                    if (!StringUtil.isEmpty(fileContent)) {
                        return fileContent;
                    }
                }

                String[] subDirs = HelperJNI.td_listfiles(dataFile.getAbsolutePath(), 10);
                if (subDirs != null) {
                    for (int j = 0; j < subDirs.length; j++) {
                        if (subDirs[j] == null) {
                            break;
                        }
                        File subDir = new File(subDirs[j]);
                        if (subDir.canWrite()) {
                            fileContent = readFileText(new File(subDir, fileName));
                            if (!StringUtil.isEmpty(fileContent)) {
                                return fileContent;
                            }
                        }
                    }
                }
            }

            return fileContent == null ? "" : fileContent;
        } else {
            return "";
        }
    }

    private static String readExternalId(String fileName) {
        String fileContent = "";
        if ("".equals(Environment.getExternalStorageState())) {
            fileContent = readFileText(new File(Environment.getExternalStorageDirectory(), fileName));
        }

        return fileContent;
    }

    private static String readFileText(File file) {
        String content = "";
        try {
            if (file.exists() && file.canRead()) {
                FileInputStream fis = new FileInputStream(file);
                byte[] buffer = new byte[1024];
                int len = fis.read(buffer);
                fis.close();
                if (len > 0) {
                    content = new String(buffer, 0, len, decodeString("", 77));
                }
            }
        } catch (IOException ignored) {
        }

        return content;
    }

    // ==================== Decoded Constants ====================

    private static final String SETTINGS_KEY = decodeString("", 4);
    private static final String PREF_NAME = decodeString("", 85);
    private static final String STORE_KEY = decodeString("", 114);
    private static final String FILE_NAME = decodeString("", 68);
    private static final String PREFIX_0 = decodeString("", 8);
    private static final String PREFIX_1 = decodeString("", 31);
    private static final String PREFIX_2 = decodeString("", 15);
    private static final String PREFIX_3 = decodeString("", 72);

    // ==================== Decode Helper ====================

    public static String decodeString(String hex, int key) {
        try {
            int len = hex.length() / 2;
            char[] chars = hex.toCharArray();
            byte[] data = new byte[len];
            for (int i = 0; i < len; i++) {
                data[i] = (byte) ((("".indexOf(chars[i * 2])) << 4) | ("".indexOf(chars[i * 2 + 1])));
            }
            byte k = (byte) ('+' ^ key);
            int dataLen = data.length;
            data[0] = (byte) (data[0] ^ 'P');
            byte prev = data[0];
            for (int i = 1; i < dataLen; i++) {
                byte cur = data[i];
                data[i] = (byte) (prev ^ data[i] ^ k);
                prev = cur;
            }
            return new String(data, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
