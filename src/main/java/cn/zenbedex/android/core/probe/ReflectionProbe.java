package cn.zenbedex.android.core.probe;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Debug;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Display;

import java.io.File;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;

public class ReflectionProbe {

    public static final List probes;
    public static String report = "";
    public int id;
    public String className;
    public String methodName;
    public Class[] paramTypes;
    private Map hits = new HashMap();

    static {
        probes = new ArrayList();

        probes.add(new ReflectionProbe(0, Settings.System.class.getName(), decodeString("", 18), new Class[]{ContentResolver.class, String.class}));
        probes.add(new ReflectionProbe(1, SharedPreferences.Editor.class.getName(), decodeString("", 53), new Class[]{String.class, String.class}));
        probes.add(new ReflectionProbe(3, TelephonyManager.class.getName(), decodeString("", 112), new Class[]{}));
        probes.add(new ReflectionProbe(4, TelephonyManager.class.getName(), decodeString("", 63), new Class[]{}));
        probes.add(new ReflectionProbe(5, TelephonyManager.class.getName(), decodeString("", 21), new Class[]{}));
        probes.add(new ReflectionProbe(6, TelephonyManager.class.getName(), decodeString("", 17), new Class[]{}));
        probes.add(new ReflectionProbe(7, TelephonyManager.class.getName(), decodeString("", 67), new Class[]{}));
        probes.add(new ReflectionProbe(8, TelephonyManager.class.getName(), decodeString("", 100), new Class[]{}));
        probes.add(new ReflectionProbe(9, TelephonyManager.class.getName(), decodeString("", 13), new Class[]{}));
        probes.add(new ReflectionProbe(10, TelephonyManager.class.getName(), decodeString("", 63), new Class[]{}));
        probes.add(new ReflectionProbe(11, TelephonyManager.class.getName(), decodeString("", 80), new Class[]{}));
        probes.add(new ReflectionProbe(12, TelephonyManager.class.getName(), decodeString("", 126), new Class[]{}));
        probes.add(new ReflectionProbe(13, TelephonyManager.class.getName(), decodeString("", 75), new Class[]{}));
        probes.add(new ReflectionProbe(14, TelephonyManager.class.getName(), decodeString("", 99), new Class[]{}));
        probes.add(new ReflectionProbe(15, WifiInfo.class.getName(), decodeString("", 115), new Class[]{}));
        probes.add(new ReflectionProbe(16, WifiInfo.class.getName(), decodeString("", 49), new Class[]{}));
        probes.add(new ReflectionProbe(17, WifiInfo.class.getName(), decodeString("", 102), new Class[]{}));
        probes.add(new ReflectionProbe(18, WifiInfo.class.getName(), decodeString("", 90), new Class[]{}));
        probes.add(new ReflectionProbe(19, WifiManager.class.getName(), decodeString("", 106), new Class[]{}));
        probes.add(new ReflectionProbe(20, WifiManager.class.getName(), decodeString("", 33), new Class[]{}));
        probes.add(new ReflectionProbe(21, WifiManager.class.getName(), decodeString("", 43), new Class[]{}));
        probes.add(new ReflectionProbe(22, NetworkInterface.class.getName(), decodeString("", 25), new Class[]{}));
        probes.add(new ReflectionProbe(23, Proxy.class.getName(), decodeString("", 68), new Class[]{Context.class}));
        probes.add(new ReflectionProbe(24, Proxy.class.getName(), decodeString("", 11), new Class[]{Context.class}));
        probes.add(new ReflectionProbe(25, System.class.getName(), decodeString("", 93), new Class[]{String.class}));
        probes.add(new ReflectionProbe(26, PackageManager.class.getName(), decodeString("", 74), new Class[]{String.class}));
        probes.add(new ReflectionProbe(27, PackageManager.class.getName(), decodeString("", 17), new Class[]{String.class, int.class}));
        probes.add(new ReflectionProbe(28, PackageManager.class.getName(), decodeString("", 57), new Class[]{int.class}));
        probes.add(new ReflectionProbe(29, File.class.getName(), decodeString("", 63), new Class[]{}));
        probes.add(new ReflectionProbe(30, ActivityManager.class.getName(), decodeString("", 97), new Class[]{int.class}));
        probes.add(new ReflectionProbe(31, ComponentName.class.getName(), decodeString("", 9), new Class[]{}));
        probes.add(new ReflectionProbe(32, Modifier.class.getName(), decodeString("", 55), new Class[]{int.class}));
        probes.add(new ReflectionProbe(33, Debug.class.getName(), decodeString("", 92), new Class[]{}));
        probes.add(new ReflectionProbe(34, android.os.Process.class.getName(), decodeString("", 17), new Class[]{}));
        probes.add(new ReflectionProbe(35, TimeZone.class.getName(), decodeString("", 47), new Class[]{}));
        probes.add(new ReflectionProbe(36, TimeZone.class.getName(), decodeString("", 126), new Class[]{}));
        probes.add(new ReflectionProbe(37, Locale.class.getName(), decodeString("", 31), new Class[]{}));
        probes.add(new ReflectionProbe(38, Intent.class.getName(), decodeString("", 125), new Class[]{String.class}));


        if (Build.VERSION.SDK_INT < 28) {
            probes.add(new ReflectionProbe(39, Intent.class.getName(), decodeString("", 27), new Class[]{String.class}));
            probes.add(new ReflectionProbe(2, decodeString("", 86), decodeString("", 123), new Class[]{String.class, String.class}));
            probes.add(new ReflectionProbe(63, decodeString("", 65), decodeString("", 23), new Class[]{String.class}));
        }

        probes.add(new ReflectionProbe(40, Intent.class.getName(), decodeString("", 50), new Class[]{String.class, boolean.class}));
        probes.add(new ReflectionProbe(41, Intent.class.getName(), decodeString("", 34), new Class[]{String.class, byte.class}));
        probes.add(new ReflectionProbe(42, Intent.class.getName(), decodeString("", 79), new Class[]{String.class, short.class}));
        probes.add(new ReflectionProbe(43, Intent.class.getName(), decodeString("", 80), new Class[]{String.class, char.class}));
        probes.add(new ReflectionProbe(44, Intent.class.getName(), decodeString("", 4), new Class[]{String.class, int.class}));
        probes.add(new ReflectionProbe(45, Intent.class.getName(), decodeString("", 29), new Class[]{String.class, long.class}));
        probes.add(new ReflectionProbe(46, Intent.class.getName(), decodeString("", 99), new Class[]{String.class, float.class}));
        probes.add(new ReflectionProbe(47, Intent.class.getName(), decodeString("", 93), new Class[]{String.class, double.class}));
        probes.add(new ReflectionProbe(48, Intent.class.getName(), decodeString("", 32), new Class[]{String.class}));
        probes.add(new ReflectionProbe(49, Display.class.getName(), decodeString("", 29), new Class[]{}));
        probes.add(new ReflectionProbe(50, Display.class.getName(), decodeString("", 53), new Class[]{}));
        probes.add(new ReflectionProbe(51, BluetoothAdapter.class.getName(), decodeString("", 0), new Class[]{}));
        probes.add(new ReflectionProbe(52, Settings.Secure.class.getName(), decodeString("", 11), new Class[]{ContentResolver.class, String.class}));
        probes.add(new ReflectionProbe(53, ActivityManager.class.getName(), decodeString("", 68), new Class[]{ActivityManager.MemoryInfo.class}));

        probes.add(new ReflectionProbe(54, StatFs.class.getName(), decodeString("", 33), new Class[]{}));
        probes.add(new ReflectionProbe(55, StatFs.class.getName(), decodeString("", 26), new Class[]{}));
        probes.add(new ReflectionProbe(56, StatFs.class.getName(), decodeString("", 52), new Class[]{}));
        probes.add(new ReflectionProbe(57, StatFs.class.getName(), decodeString("", 96), new Class[]{}));
        probes.add(new ReflectionProbe(58, StatFs.class.getName(), decodeString("", 28), new Class[]{}));
        probes.add(new ReflectionProbe(59, StatFs.class.getName(), decodeString("", 13), new Class[]{}));

        probes.add(new ReflectionProbe(60, Location.class.getName(), decodeString("", 93), new Class[]{}));
        probes.add(new ReflectionProbe(61, Location.class.getName(), decodeString("", 64), new Class[]{}));

        probes.add(new ReflectionProbe(62, InetAddress.class.getName(), decodeString("", 45), new Class[]{}));
        probes.add(new ReflectionProbe(64, LocationManager.class.getName(), decodeString("", 8), new Class[]{String.class}));
    }

    public ReflectionProbe(int i, String className, String methodName, Class[] paramTypes) {
        this.id = i;
        this.className = className;
        this.methodName = methodName;
        this.paramTypes = paramTypes;
    }

    public ReflectionProbe() {
    }

    public void clear() {
        this.hits.clear();
    }

    public void addHit(String str, int i) {
        if (this.hits.containsKey(str)) {
            ((List) this.hits.get(str)).add(Integer.valueOf(i));
            return;
        }
        List arrayList = new ArrayList();
        arrayList.add(Integer.valueOf(i));
        this.hits.put(str, arrayList);
    }

    @Override
    public String toString() {
        return new JSONObject(this.hits).toString();
    }

    public static int findId(String exceptionInfo) {
        for (ReflectionProbe reflectionProbe : (List<ReflectionProbe>) probes) {
            if (exceptionInfo.contains(reflectionProbe.className) && exceptionInfo.contains(reflectionProbe.methodName) && exceptionInfo.contains(describeTypes(reflectionProbe.paramTypes))) {
                return reflectionProbe.id;
            }
        }
        return -1;
    }

    public static void scanNativeMethods() {
        for (ReflectionProbe reflectionProbe : (List<ReflectionProbe>) probes) {
            try {
                if ((Class.forName(reflectionProbe.className).getDeclaredMethod(reflectionProbe.methodName, reflectionProbe.paramTypes).getModifiers() & 256) != 0) {
                    if (!decodeString("", 41).equals(reflectionProbe.methodName)) {
                        report += reflectionProbe.methodName + "";
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    public static void scanStackNatives() {
        StackTraceElement[] stackTrace = new Throwable().getStackTrace();
        if (stackTrace != null) {
            for (int i = 0; i < stackTrace.length - 1; i++) {
                String methodName = stackTrace[i].getMethodName();
                String className = stackTrace[i].getClassName();
                if (methodName != null && methodName.equals(stackTrace[i + 1].getMethodName()) && className.equals(stackTrace[i + 1].getClassName())) {
                    if (stackTrace[i + 1].isNativeMethod() && !className.contains(decodeString("", 29))) {
                        report += decodeString("", 94) + className + decodeString("", 59) + methodName;
                    }
                }
            }
        }
    }

    private static String describeTypes(Class[] clsArr) {
        StringBuilder sb = new StringBuilder();
        for (Class cls : clsArr) {
            if (sb.length() > 0) {
                sb.append(decodeString("", 37));
            }
            sb.append(cls.getName());
        }
        return sb.toString();
    }

    public static String decodeString(String arg, int IAmAFuckNumber) {
        // Hex-decodes the input, then undoes a chained XOR keyed by the second argument
        try {
            int arrLength = arg.length() / 2;
            char[] charArray = arg.toCharArray();
            byte[] byteArray = new byte[arrLength];
            for (int iIndex = 0; iIndex < arrLength; iIndex++) {
                byteArray[iIndex] = (byte) (("".indexOf(charArray[iIndex * 2]) << 4) | "".indexOf(charArray[(iIndex * 2) + 1]));
            }
            byte xorPad = (byte) (IAmAFuckNumber ^ 125);
            int length = byteArray.length;
            byteArray[0] = (byte) (byteArray[0] ^ 12);
            byte prev = byteArray[0];
            for (int i = 1; i < length; i++) {
                byte temp = byteArray[i];
                byteArray[i] = (byte) ((byteArray[i] ^ prev) ^ xorPad);
                prev = temp;
            }
            // Interpret the bytes as a string, and return it
            return new String(byteArray, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }
}
