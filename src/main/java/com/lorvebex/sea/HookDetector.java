/*
 * Offers two checks: an MD5 fingerprint of a signing certificate, and a test of whether the
 * package-manager binder in this process has been replaced. isHookDetected compares, by hashCode,
 * the ActivityThread's static sPackageManager with the mPM field of the context's PackageManager.
 * If they differ or the static one is null, it reports a hook when mPM's string form does not
 * start with the standard IPackageManager stub proxy class name.
 */
package com.lorvebex.sea;

import org.apache.commons.lang3.reflect.FieldUtils;
import android.content.Context;
import android.content.pm.PackageManager;

import com.ixnetec.sdk.WxgzHellper;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class HookDetector {
    public static final String TAG = "u3";
    public static String lastResult = "";
    public static String cachedSignature;

    /**
     * Parses the bytes as an X.509 certificate and hashes its encoded form with MD5, returning 32
     * uppercase hex characters. Any parsing or hashing failure returns an empty string.
     */
    public static String certificateMd5(byte[] signature) {
        String md5Result = "";
        try {
            ByteArrayInputStream inputStream = new ByteArrayInputStream(signature);
            X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X509").generateCertificate(inputStream);
            byte[] md5 = MessageDigest.getInstance("MD5").digest(cert.getEncoded());
            char[] hexArray = "0123456789ABCDEF".toCharArray();
            char[] hexChars = new char[md5.length * 2];

            for (int i = 0; i < md5.length; i++) {
                int value = md5[i] & 255;
                // High nibble first, then low nibble; for example, byte 0xA7 gives 'A' and then
                // '7'.
                hexChars[i * 2] = hexArray[value >>> 4];
                hexChars[i * 2 + 1] = hexArray[value & 15];
            }

            md5Result = new String(hexChars);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return md5Result;
    }

    public static boolean isHookDetected() {
        WxgzHellper shellperInstance = WxgzHellper.getInstance();
        Context context = shellperInstance.getContext();
        boolean detected = false;

        Class<?> clazz;
        try {
            Object object = ActivityThreadAccess.getActivityThread();
            Object obj = FieldUtils.readField(object, "sPackageManager", true);
            int sPackageManagerHash = obj == null ? 0 : obj.hashCode();
            PackageManager packageManager = context.getPackageManager();
            clazz = packageManager.getClass();
            Field field = clazz.getDeclaredField("mPM");
            field.setAccessible(true);
            Object fieldValue = field.get(packageManager);
            int mPMHash = fieldValue == null ? 0 : fieldValue.hashCode();
            // Equal hashes are taken to mean both references point to the same binder, so no hook
            // is reported.
            if (obj != null && sPackageManagerHash == mPMHash) {
                detected = false;
            } else {
                detected = !fieldValue.toString().startsWith("android.content.pm.IPackageManager$Stub$Proxy");
            }
        } catch (Exception e) {
            // Any exception in these reflective steps leaves the result false.
            e.printStackTrace();
        }

        return detected;
    }
}
