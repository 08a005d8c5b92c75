/*
 * Reads device identifiers from a ContentProvider whose URI, keys and column names are decoded
 * into constants at class load. collect decides availability once and caches it in a flag, then
 * signals the callback. It does this by getting a Context through reflection and querying the
 * provider's enabled state. Each getter checks only that flag, then runs its own query with its
 * key as the selection argument and reads the first row into a ProviderRecord. Column problems go
 * to the collector's log instead of being thrown.
 */
package cn.zenbedex.android.device.base.sources;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.Nullable;

import cn.zenbedex.android.device.base.BaseInfoCollector;
import cn.zenbedex.android.device.base.BinderCallback;

import java.lang.reflect.Method;

/**
 * 通过ContentProvider的方式获取设备标识符
 */
public class ProviderCollector extends BaseInfoCollector {
    private static final String OAID_KEY;
    private static final String SERIAL_KEY;
    private static final String IMEI_KEY;
    private static final String PROVIDER_URI;
    private static final String COLUMN_OAID;
    private static final String COLUMN_SERIAL;
    private static final String COLUMN_IMEI;
    private static final String COLUMN_ENABLED;

    static {
        OAID_KEY = decodeProvider("", 75);
        SERIAL_KEY = decodeProvider("", 34);
        IMEI_KEY = decodeProvider("", 73);
        PROVIDER_URI = decodeProvider("", 87);
        COLUMN_OAID = decodeProvider("", 39);
        COLUMN_SERIAL = decodeProvider("", 29);
        COLUMN_IMEI = decodeProvider("", 17);
        COLUMN_ENABLED = decodeProvider("", 18);
    }

    /**
     * Set only by collect; before that every getter returns null.
     */
    private boolean available;

    public ProviderCollector(Context context, BinderCallback callback) {
        super(context, callback);
    }

    private boolean checkProviderEnabled(Context context) {
        Uri uri = Uri.parse(PROVIDER_URI);

        ContentResolver resolver = context.getContentResolver();
        // The column name is sent as a selection argument with a null selection, so the provider
        // decides how it is interpreted.
        Cursor cursor = resolver.query(uri, null, null,
                new String[]{COLUMN_ENABLED}, null);
        if (cursor != null && cursor.moveToFirst()) {
            try {
                String oaid = cursor.getString(cursor.getColumnIndex(COLUMN_OAID));
                // Enabled only when the text equals a decoded expected value; a null column value
                // gives false.
                return decodeProvider("", 23).equals(oaid);
            } finally {
                cursor.close();
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return false;
    }

    private ProviderRecord parseRecord(Cursor cursor) {
        // A null or already closed cursor yields null, which queryValue passes on as a null
        // result.
        ProviderRecord record = new ProviderRecord(this);
        if (cursor == null) {
            return null;
        } else if (cursor.isClosed()) {
            return null;
        }
        try {
            cursor.moveToFirst();

            int oaidIndex = cursor.getColumnIndex(COLUMN_OAID);
            if (oaidIndex < 0) {
                appendLine(COLUMN_OAID + decodeProvider("", 42));
            }
            record.value = cursor.getString(oaidIndex);

            int serialIndx = cursor.getColumnIndex(COLUMN_SERIAL);
            if (serialIndx < 0) {
                appendLine(COLUMN_SERIAL + decodeProvider("", 97));
            }
            record.serial = cursor.getInt(serialIndx);

            int imeiIndex = cursor.getColumnIndex(COLUMN_IMEI);
            if (imeiIndex < 0) {
                appendLine(COLUMN_IMEI + decodeProvider("", 37));
            }
            record.imei = cursor.getLong(imeiIndex);
        } catch (Exception e) {
            // Any read failure is logged and the partly filled record is still returned, so fields
            // read before the failure keep their values.
            appendLine(decodeProvider("", 9) + e.toString());
        } finally {
            cursor.close();
        }

        return record;
    }

    private String queryValue(String key) {
        Uri uri = Uri.parse(PROVIDER_URI);
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(uri, null, null, new String[]{key}, null);
        ProviderRecord record = parseRecord(cursor);
        if (record == null) {
            return null;
        }
        // Whichever key was queried, the answer is taken from the record's value field.
        return record.value;
    }

    @Nullable
    @Override
    public String getOaid() {
        if (!available) {
            return null;
        }
        return queryValue(OAID_KEY);
    }

    @Nullable
    @Override
    public String getSerial() {
        if (!available) {
            return null;
        }
        return queryValue(SERIAL_KEY);
    }

    @Nullable
    @Override
    public String getImei() {
        if (!available) {
            return null;
        }
        return queryValue(IMEI_KEY);
    }

    @Override
    public boolean isAvailable() {
        // This local hides the inherited context field, so the check uses the Context obtained by
        // reflection, not the constructor's.
        Context context = null;
        try {
            // Invokes a no-argument static method, found by decoded class and method names, with a
            // null receiver. Any lookup, access or cast failure leaves context null.
            Method sMethod = Class.forName(decodeProvider("", 80)).getMethod(decodeProvider("", 70));
            sMethod.setAccessible(true);
            context = (Context) sMethod.invoke(null);
        } catch (Exception ignore) {

        }

        // 无法通过反射获取Context时不可用。
        if (context == null) {
            return false;
        }
        // 再通过ContentProvider检查是否已启用。
        return checkProviderEnabled(context);
    }

    @Override
    public void collect() {
        available = isAvailable();
        // Readiness is signalled synchronously, before collect returns, unlike the service-based
        // sources.
        callback.onSourceReady(this);
    }
    /**
     * 字符串解密
     *
     * @param source 原始字符串
     * @param key    密钥种子
     * @return 解密后的字符串
     */
    public static String decodeProvider(String source, int key) {
        try {
            String hexPassword = "";

            int len = source.length() / 2;
            byte b[] = new byte[len];
            char[] content = source.toCharArray();
            for (int n = 0; n < len; n++) {
                int index = 2 * n;
                int h = hexPassword.indexOf(content[index]) << 4;
                int l = hexPassword.indexOf(content[index + 1]);
                int m = h | l;
                b[n] = (byte) (m);
            }
            // For key 75 the per-byte mask is 0x1c ^ 0x4b = 0x57.
            byte xor = (byte) (0x1c ^ key);
            int len2 = b.length;
            int p = 0x77 ^ (int) (b[0]);
            b[0] = (byte) p;
            byte prevEnc = b[0];
            for (int i = 1; i < len2; i++) {
                int currByte = 0xff & b[i];
                byte encByte = (byte) (prevEnc ^ currByte ^ xor);
                b[i] = encByte;
                prevEnc = (byte) currByte;
            }
            return new String(b, hexPassword);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
