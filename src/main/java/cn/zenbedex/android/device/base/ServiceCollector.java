/*
 * Base for sources that read identifiers from a bound Android service. collect binds using the
 * subclass's intent. On success, BinderConnection hands the binder to onServiceBound. If
 * bindService refuses, the callback fires at once, so the caller is still told the source is
 * ready.
 */
package cn.zenbedex.android.device.base;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

public abstract class ServiceCollector extends BaseInfoCollector {
    public ServiceCollector(Context context, BinderCallback callback) {
        super(context, callback);
    }

    /**
     * Overridable factory; the default connection routes binding events back into this collector.
     */
    protected ServiceConnection createConnection() {
        return new BinderConnection(this);
    }

    private ServiceConnection connection;

    private void notifyCallback() {
        if (callback != null) {
            callback.onSourceReady(this);
        }
    }

    protected abstract void onServiceBound(ComponentName name, IBinder service);

    protected abstract Intent createIntent();

    private static final String LOG_TAG;
    static {
        LOG_TAG = decodeService("", 66);
    }
    protected void bindService() {
        Intent intent = createIntent();
        connection = createConnection();
        // BIND_AUTO_CREATE starts the service if needed. A false result means no connection
        // callback will follow, so readiness is signalled here instead.
        boolean bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        if (!bound) {
            Log.d(LOG_TAG, decodeService("", 89));
            notifyCallback();
        }
    }

    @Override
    public void collect() {
        bindService();
    }
    /**
     * 字符串解密
     *
     * @param source 原始字符串
     * @param key    密钥种子
     * @return 解密后的字符串
     */
    public static String decodeService(String source, int key) {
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
            // Same scheme as BaseInfoCollector's decoder but with different constants, so text
            // encoded for one decoder does not decode correctly with the other.
            byte xor = (byte) (0x17 ^ key);
            int len2 = b.length;
            int p = 0x08 ^ (int) (b[0]);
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
