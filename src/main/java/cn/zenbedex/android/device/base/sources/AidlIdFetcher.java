/*
 * Reads OAID, serial and IMEI from a remote DeviceIdService reached by binding. createIntent names
 * one specific component. Once bound, onServiceBound wraps the binder in the typed interface and
 * signals readiness. Each getter makes a remote call, and returns null if not yet bound or if the
 * call throws. isAvailable falls back to false in the same cases.
 */
package cn.zenbedex.android.device.base.sources;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import device.id.service.aidl.DeviceIdService;
import device.id.service.aidl.DeviceIdServiceStub;

import cn.zenbedex.android.device.base.BinderCallback;
import cn.zenbedex.android.device.base.ServiceCollector;

public class AidlIdFetcher extends ServiceCollector {
    /**
     * Null until onServiceBound runs; every getter checks it first.
     */
    private DeviceIdService remote;

    public AidlIdFetcher(Context context, BinderCallback callback) {
        super(context, callback);
    }


    @Override
    protected Intent createIntent() {
        // Explicit intent: the action and the package/class pair are decoded strings, and
        // setComponent means only that one service can answer.
        Intent intent = new Intent(decodeProxy("", 24));
        intent.setComponent(new ComponentName(
                decodeProxy("", 77),
                decodeProxy("", 43))); //注意Service所在的包包名
        return intent;
    }

    @Override
    protected void onServiceBound(ComponentName name, IBinder service) {
        // asInterface converts the raw binder to the typed interface. Readiness is reported after
        // the assignment, so getters called from the callback already see the remote.
        remote = DeviceIdServiceStub.asInterface(service);
        callback.onSourceReady(this);
    }

    @Nullable
    @Override
    public String getOaid() {
        if (remote != null) {
            try {
                // Any exception from the remote call, such as the service process dying, is
                // printed and reported as a missing value instead of being thrown.
                return remote.getOaid();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    @Nullable
    @Override
    public String getSerial() {
        if (remote != null) {
            try {
                return remote.getSerial();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    @Nullable
    @Override
    public String getImei() {
        if (remote != null) {
            try {
                return remote.getImei();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    @Override
    public boolean isAvailable() {
        if (remote != null) {
            try {
                // Availability is whatever the service reports; an unbound or failing service
                // counts as unsupported.
                return remote.isSupported();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } else {
            return false;
        }
    }

    private static final String LOG_TAG;
    static {
        LOG_TAG = decodeProxy("", 102);
    }
    /**
     * 字符串解密
     *
     * @param source 原始字符串
     * @param key    密钥种子
     * @return 解密后的字符串
     */
    public static String decodeProxy(String source, int key) {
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
            // For key 24 the per-byte mask is 0x13 ^ 0x18 = 0x0b.
            byte xor = (byte) (0x13 ^ key);
            int len2 = b.length;
            int p = 0x65 ^ (int) (b[0]);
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
