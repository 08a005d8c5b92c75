package com.lorvebex.sea;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.bridalix.drisk.NativeTool;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// 设备信息工具
public class DeviceInfo2 {
    public static final String TAG = "DeviceInfo2";
    public static String cachedDeviceId = null;

    public static String originDeviceId = "";

    // 最近一次计算的CPU使用率
    public static String cpuUsage = "";

    /**
     * Maps the active connection to a label. A missing network, a non-Wi-Fi non-mobile network, or
     * any exception gives the UNKOWN label.
     */
    public static String getNetworkType(Context ctx){

        // Starts as UNKOWN so that a thrown exception still maps to that label.
        int type = NetworkType.UNKOWN.state;
        try {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE))
                    .getActiveNetworkInfo();
            if (activeNetworkInfo == null) {
                type = NetworkType.UNKOWN.state;
            } else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                type = NetworkType.WIFI.state;
            } else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                // GPRS, EDGE and CDMA give "2G". UMTS, HSDPA and EVDO 0/A/B give "3G". Every other
                // mobile subtype, including ones added in later platform versions, falls to "4G".
                switch (activeNetworkInfo.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                        type = NetworkType.CDMA.state;
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        type = NetworkType.UMTS.state;
                        break;
                    default:
                        type = NetworkType.LTE.state;
                        break;
                }
            }
        } catch (Exception e) {

        }
        return getNetworkType(type);
    }

    /**
     * The case numbers must match the state values declared in NetworkType. Any other number gives
     * the UNKOWN label.
     */
    private static String getNetworkType(int type){
        switch(type){
            case 1 :
                return NetworkType.WIFI.type;
            case 2:
                return NetworkType.CDMA.type;
            case 3:
                return NetworkType.UMTS.type;
            case 4:
                return NetworkType.LTE.type;
            default:
                return NetworkType.UNKOWN.type;
        }
    }

    /**
     * After a two-second sleep, stores the config text in value, or "" when the config is null.
     * Callers must wait for run to finish before reading value.
     */
    public static class DelayedValueTask implements Runnable{

        public String value;

        @Override
        public void run() {
            try {
                Thread.sleep(2 * 1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            ConfigManager.AppConfig config = ((ConfigManager.ConfigHolder) null).manager.config;
            value = null != config ? config.text : "";
        }
    }

    /**
     * Returns true only when the given dotted version is strictly greater than
     * Build.VERSION.RELEASE. Equal strings return false without parsing. A non-numeric segment
     * throws NumberFormatException.
     */
    public static boolean isVersionAtLeast(String version) {
        String currSystemVersion = android.os.Build.VERSION.RELEASE;
        int returnResult = 0;
        if (!version.equals(currSystemVersion)) {
            // 将两个版本号转化为数组，方便后续比较
            String[] currVersionArray = version.split("\\.");
            String[] sysVersionArray = currSystemVersion.split("\\.");
            final int minVersionLength = Math.min(currVersionArray.length,
                    sysVersionArray.length);
            int idx = 0;
            // idx outlives the loop. When the shared prefix is equal, it points at the first
            // segment only one side has. For example, "9" against "8.1" stops at idx 0 with 1 and
            // returns true.
            for (; idx < minVersionLength; idx++) {
                int intCurrVer = Integer.parseInt(currVersionArray[idx]);
                int intSysVer = Integer.parseInt(sysVersionArray[idx]);

                // 版本号每一位向后兼容比较，如果版本号某一位没有，视为0
                int diff = intCurrVer - intSysVer;
                if (diff != 0) {
                    // Only the sign of the first differing segment counts, so "10.0" against "9"
                    // gives 1.
                    returnResult = diff > 0 ? 1 : -1;
                    break;
                }
            }
            // The shared prefix is equal, so any leftover non-zero segment decides the result. For
            // example, "8.0.1" against "8.0" gives 1, while "8.0.0" against "8.0" stays 0 and
            // returns false.
            if (returnResult == 0) {
                for (int i = idx; i < currVersionArray.length; i++) {
                    if (Integer.parseInt(currVersionArray[i]) > 0) {
                        returnResult = 1;
                        break;
                    }
                }
                if (returnResult == 0){
                    // For example, "8.0" against "8.0.1" gives -1, so the method returns false.
                    for (int i = idx; i < sysVersionArray.length; i++) {
                        if (Integer.parseInt(sysVersionArray[i]) > 0) {
                            returnResult = -1;
                            break;
                        }
                    }
                }
            }
        }
        // Both -1 and 0 return false.
        return returnResult == 1;
    }

    /**
     * A non-zero native check returns true at once and skips the shell probe. Otherwise, any
     * output line from "which su" counts as rooted.
     */
    public static boolean isRooted() {
        boolean ret = false;
        // first method
        if (NativeTool.cR() != 0) {
            return true;
        }
        // second method
        Process process = null;
        try {
            String[] args = {"which", "su"};
            process = Runtime.getRuntime().exec(args);
            BufferedReader in = new BufferedReader(new InputStreamReader(
                    process.getInputStream()));
            // readLine returns null when the command printed nothing.
            if (in.readLine() != null) {
                ret = true;
            }
        } catch (Throwable ignored) {

        } finally {
            // Runs whether or not exec succeeded, so process may still be null here.
            ReportUtils.destroyProcess(process);
        }
        return ret;
    }

    public static boolean isEmulator(Context context) {
        // Build.SERIAL is only consulted below API 26, where it can be read without a permission
        // check.
        if (Build.VERSION.SDK_INT < 26){
            // A serial of "unknown" or "android" alone decides the result, before any other check
            // runs.
            final String deviceId = Build.SERIAL;
            if ("unknown".equalsIgnoreCase(deviceId) || "android".equalsIgnoreCase(deviceId)) {
                return true;
            }

        }

        boolean one_wifi = false;
        // A failure here leaves one_wifi false, which skips the ABI check further down.
        try{
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            List<ScanResult> scanResults = wifiManager.getScanResults();
            if (scanResults != null && scanResults.size() == 1)
                one_wifi = true;
        } catch (Exception e) {
        }

        // Any single fingerprint, model, manufacturer, brand or product marker, or an operator
        // name of "android", marks the device as an emulator outright.
        boolean isEnchord = Build.FINGERPRINT.startsWith("generic")
                    || Build.FINGERPRINT.toLowerCase().contains("vbox") // android vbox emulator 特征
                    || Build.MODEL.contains("google_sdk")
                    || Build.MODEL.contains("Emulator")
                    || Build.MODEL.contains("Android SDK built for x86")
                    || Build.MANUFACTURER.contains("Genymotion")
                    || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                    || "google_sdk".equals(Build.PRODUCT)
                    || ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                    .getNetworkOperatorName().toLowerCase().equals("android");

        boolean isEmulator = isEnchord;
        String cpuABI = "";
        // The ABI check runs only when no marker matched and the Wi-Fi scan returned exactly one
        // result. An x86 primary ABI or the presence of libhoudini.so then decides.
        if (!isEnchord && one_wifi) {
            if (Build.VERSION.SDK_INT >= 21) {
                // The first supported ABI is the preferred one.
                cpuABI = Build.SUPPORTED_ABIS[0];
                for (int i = 0; i < Build.SUPPORTED_ABIS.length; i++) {
                    Logger2.log(Log.ERROR, "Hello", "cpu:" + Build.SUPPORTED_ABIS[i], new Object[0], null);
                }
            } else {
                cpuABI = Build.CPU_ABI;
            }
            boolean onlyarm = cpuABI.contains("x86") || cpuABI.contains("X86");
            // libhoudini.so is the ARM translation layer on x86 images, so finding it counts the
            // same as an x86 ABI.
            if (new File("/system/lib/libhoudini.so").exists()) onlyarm = true;
            // This replaces the marker result, which is always false at this point.
            isEmulator = onlyarm;
        }
        Logger2.log(Log.ERROR, "Nihao", "isEmulator:" + isEmulator, new Object[0], null);
        return isEmulator;
    }

    /**
     * Returns availMem divided by total RAM, as a whole-number percent string. For example, 2 GB
     * available of 8 GB gives "25". Any exception returns null.
     */
    public  static String getMemoryUsagePercent(Context context){

        ActivityManager activityManager;
        double totalMemSize = 1;
        double availMemSize = 1;

        String usagePercent = "0";
        try {
            activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            // total size of ram
            if (Build.VERSION.SDK_INT < 16) {
                // Below API 16, MemoryInfo has no totalMem, so the total comes from /proc/meminfo
                // instead.
                totalMemSize = Double.parseDouble(getTotalMemoryKb());
            } else {
                totalMemSize = memoryInfo.totalMem;
            }
            availMemSize = memoryInfo.availMem;

            double percent = (availMemSize / totalMemSize) * 100D;
            // format the string to limit the decimal digit
            DecimalFormat df = new DecimalFormat("#0");
            usagePercent = df.format(percent);
        } catch (Exception e) {
              return null;
        }
        return usagePercent;
    }


    /**
     * Above API 22, the check succeeds if a GPS test provider can be registered and enabled, which
     * throws SecurityException unless this app is allowed to mock locations. The test provider is
     * removed again before returning.
     */
    public static boolean isMockLocationEnabled(Context mContext){
        boolean isMockLocation = false;

        // From API 23, mock location is granted per app, so the global setting is not used on
        // these versions.
        if (android.os.Build.VERSION.SDK_INT > 22) {
            try{
                LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
                LocationProvider provider = locationManager.getProvider(LocationManager.GPS_PROVIDER);
                if (provider != null) {
                    // The real GPS provider's properties are copied so that the test provider
                    // mirrors it.
                    locationManager.addTestProvider(
                            provider.getName(),
                            provider.requiresNetwork(),
                            provider.requiresSatellite(),
                            provider.requiresCell(),
                            provider.hasMonetaryCost(),
                            provider.supportsAltitude(),
                            provider.supportsSpeed(),
                            provider.supportsBearing(),
                            provider.getPowerRequirement(),
                            provider.getAccuracy());
                } else {
                    locationManager.addTestProvider(LocationManager.GPS_PROVIDER,
                            true, true, false, false, true, true, true,
                            Criteria.POWER_HIGH, Criteria.ACCURACY_FINE);
                }
                locationManager.setTestProviderEnabled(LocationManager.GPS_PROVIDER, true);
                locationManager.setTestProviderStatus(LocationManager.GPS_PROVIDER,
                        LocationProvider.AVAILABLE, null, System.currentTimeMillis());
                // Removing the test provider before returning leaves the real GPS provider as it
                // was.
                locationManager.removeTestProvider(LocationManager.GPS_PROVIDER);
                // Reaching this line means every test-provider call passed the mock-location
                // check.
                return true;
            }catch(SecurityException e) {

            }

        } else {
            // From API 22 down, the global mock-location setting is read instead.
            isMockLocation = Settings.Secure.getInt(mContext.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION, 0) != 0; //假如开启了模拟位置，则ALLOW_MOCK_LOCATION系统参数为1，否则为0
        }
        return isMockLocation;
    }

    /**
     * Returns null on API 26+ without READ_PHONE_STATE. Returns "" if reading the serial throws.
     */
    @SuppressLint("HardwareIds")
    public static String getSerialNumber(Context context)
    {
        String serial = "";

        try {
            if (Build.VERSION.SDK_INT >= 26) {
                // From API 26, Build.getSerial needs READ_PHONE_STATE, so the permission is
                // checked before the call.
                if (!hasPermission(context, "android.permission.READ_PHONE_STATE")) {
                    return null ;
                }
                // Android 8.0 begin
                serial = Build.getSerial();
            } else{
                serial = Build.SERIAL;
            }
        } catch (Exception e) {
        }
        return serial;
    }

    /**
     * Returns the MemTotal figure from the first line of /proc/meminfo as a string. On IOException
     * it returns "1". A parse failure throws NumberFormatException.
     */
    public static String getTotalMemoryKb() {
        String str1 = "/proc/meminfo";// 系统内存信息文件
        String str2;// line string
        String[] arrayOfString;// String array
        long initial_memory = 1;// 内存空间初始化值
        String MEM_INFO_TOTAL = "MemTotal:";
        String MEM_INFO_KB = "kB";
        // regex to split
        String spitLine = "//s+";
        int col = 1024;
        try {
            FileReader localFileReader = new FileReader(str1);
            BufferedReader localBufferedReader = new BufferedReader(
                    localFileReader, 8192);
            // 读取meminfo第一行，系统总内存大小
            str2 = localBufferedReader.readLine();
            arrayOfString = str2.split(spitLine);
            if(arrayOfString.length > 1){
                // With a split value, kB is multiplied by 1024 to give bytes. The fallback branch
                // keeps the raw kB figure.
                initial_memory = Integer.valueOf(arrayOfString[1]).intValue()
                        * col;
            }else{
                // For example, "MemTotal:  2048000 kB" gives 2048000.
                initial_memory = Integer.valueOf(str2.replace(MEM_INFO_KB, "").replace(MEM_INFO_TOTAL, "").trim()).intValue();
            }
            localBufferedReader.close();

        } catch (IOException e) {
            initial_memory = 1;
        }
        return initial_memory + "";
    }

    /**
     * Takes two snapshots of the "cpu" lines in /proc/stat and compares the sums. Field index 3 of
     * each line is the idle counter.
     */
    public static String getCpuUsage() {

        long[] statDiff = new long[2];
        long[] statDiffIdle = new long[2];

        int speedStatInterval = 50;
        int statBarrier = 2;

        // The leading space means the digits in the "cpu" or "cpu0" label are not matched. Only
        // the counters after the label are summed.
        Pattern pattern = Pattern.compile(" [0-9]+");

        BufferedReader reader = null;
        long total;
        long idle;
        int coreCount = 0;

        // Pass 0 takes the first snapshot and pass 1 takes the second.
        for (int barrier = 0; barrier < statBarrier; barrier++) {
            statDiff[barrier] = 0;
            statDiffIdle[barrier] = 0;

            try {
                FileReader fileReader = new FileReader("/proc/stat");
                reader = new BufferedReader(
                        fileReader, 8192);

                int col = 0;
                String line;
                // The first pass counts the cpu lines into coreCount and sleeps 50 ms after each
                // line read. The second pass stops after the same number of cpu lines.
                while ((line = reader.readLine()) != null && (barrier == 0 || col < coreCount)) {
                    if(line.toLowerCase().startsWith("cpu")){
                        col++;
                        Matcher m = pattern.matcher(line);
                        int idleIndex = 0;
                        while (m.find()) {
                            try {
                                long stat = Long.parseLong(m.group(0).trim());
                                statDiff[barrier] += stat;
                                // Counting from the first number after the label, the order is
                                // user, nice, system, idle, so index 3 is idle.
                                if (idleIndex == 3) {
                                    statDiffIdle[barrier] += stat;
                                }
                                idleIndex++;
                            }catch(NumberFormatException e){
                                e.printStackTrace();
                            }
                        }

                    }
                    if(barrier == 0){
                        try {
                            Thread.sleep(speedStatInterval);
                        } catch (InterruptedException e) {
                            //ignore exception
                        }
                        // This is updated on every line, so after pass 0 it holds the number of
                        // cpu lines seen.
                        coreCount = col;
                    }
                }
            } catch (IOException e) {
                //ignore exception
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        //ignore exception
                    }
                }
            }
        }


        double cpuUsage = -1.0;

        // Both snapshots must be non-empty and different. Otherwise the ratio stays -1, which
        // becomes -100 and then 10.
        if (statDiff[0] > 0 && statDiff[1] > 0 && statDiff[0] != statDiff[1]){
            total = statDiff[1] - statDiff[0];
            // idle holds the change in non-idle time, which is total minus idle counters. For
            // example, totals of 1000 then 1200 with idle of 600 then 700 give 100/200, which is
            // 0.5 and becomes "50".
            idle = (statDiff[1] - statDiffIdle[1]) - (statDiff[0] - statDiffIdle[0]);
            cpuUsage = idle * 1.0 / total;
        }

        cpuUsage*=100;
        // Results below 1 are reported as 10, and results of 100 or above as 90. This also updates
        // the static cpuUsage field.
        if (cpuUsage < 1.0){
            cpuUsage = 10.0;
        }else if (cpuUsage >= 100.0) {
            cpuUsage = 90.0;
        }
        // %.0f rounds to a whole number, so 42.6 gives "43".
        return DeviceInfo2.cpuUsage = String.format("%.0f", cpuUsage);
    }

    public static String getCpuAbi() {
        String cpuAbi = Build.CPU_ABI;
        // From API 21, the first supported ABI replaces CPU_ABI when the list is non-empty.
        if (Build.VERSION.SDK_INT >= 21) {
            if (Build.SUPPORTED_ABIS != null && Build.SUPPORTED_ABIS.length > 0) {
                cpuAbi = Build.SUPPORTED_ABIS[0];
            }
        }
        // Falls back to CPU_ABI2 when the primary ABI is empty or "none". Returns "none" if that
        // is empty too.
        if (TextUtils.isEmpty(cpuAbi) || "none".equals(cpuAbi)) {
            cpuAbi = Build.CPU_ABI2;
        }
        return TextUtils.isEmpty(cpuAbi) ? "none" : cpuAbi;
    }

    /**
     * The sticky battery intent gives level over scale as a percent. For example, 45/50 gives
     * "90". A zero scale returns "0", and any exception gives "0".
     */
    public static String getBatteryLevel(Context context) {
        String batteryLevel = "";
        int level = 0;
        try {
            IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            // Registering a null receiver only returns the current sticky battery intent. Nothing
            // is subscribed.
            Intent batteryStatus = context.registerReceiver(null, ifilter);

            // Missing extras read as 0.
            int rawlevel = batteryStatus.getIntExtra("level", 0);
            int scale = batteryStatus.getIntExtra("scale", 0);
            if (scale == 0) {
                return "0";
            }
            // Integer division truncates, so 37/40 gives 92, not 92.5.
            level = (rawlevel * 100) / scale;
        } catch (Exception e) {
        }
        batteryLevel = String.valueOf(level);
        return batteryLevel;
    }

    /**
     * Below API 23 permissions are granted at install, so this always returns true.
     */
    public static boolean hasPermission(Context context, String permission) {
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public enum NetworkType
    {

        /**
         * Any change to a state number here needs the same change in the switch of
         * getNetworkType(int).
         */
        WIFI("wifi",1),
        CDMA("2G",2),
        UMTS("3G",3),
        LTE("4G",4),
        UNKOWN("当前网络未连接上",5);

        private int state;
        private String type;

        private NetworkType(String type,int state){
            this.state = state;
            this.type = type;
        }

    }

}
