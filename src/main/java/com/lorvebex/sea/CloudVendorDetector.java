/*
 * Keeps two static tables, one mapping package names to vendor tags and one listing file paths. It
 * also provides a runnable that sleeps 65 seconds on its own thread and then, while the static
 * reported flag is false, sets the flag and queues message 989 on CloudReporter's handler with a
 * further delay. The flag is shared static state, so once it is set, later passes of the runnable
 * do not queue the message again.
 */
package com.lorvebex.sea;

import android.os.Looper;

import java.util.HashMap;

public class CloudVendorDetector {
    /**
     * Set by PeriodicCheckRunnable just before it queues message 989, so later passes skip the
     * send.
     */
    public static boolean reported;
    public static boolean triggered;
    // 云手机厂商特有的包名 -> 厂商标识
    public static final HashMap<String, String> vendorMap = new HashMap<String, String>() {
        {
            put("android.rockchip.update.service", "rockchips");
            put("com.cyjh.ddy", "ddy");
            put("com.cyjh.ddy.screenshot", "ddy");
            put("com.cyjh.appmarket", "ddy");
            put("com.cyjh.filemanager", "ddy");
            put("com.ld.yunstore", "ld");
            put("com.ld.yunservice", "ld");
            put("com.ld.cloudserver", "ld");
            put("com.wsh.filemanager", "redr");
            put("com.wsh.market", "redr");
            put("com.gemini.cloud.phone.file.manager", "szx");
            put("com.cloud.smart.sync.devices.info", "szx");
            put("com.gemini.cloud.script", "szx");
            put("com.cloud.smart.agent.service", "szx");
            put("com.gemini.cloud.userguide", "szx");

        }
    };


    // rk平台特有的系统文件路径
    public static String[] cloudFiles = {
            "/init.cutefish_k6.rc",
            "/fstab.cutefish_k6",

            "/system/etc/battery.prop",          // battery.prop文件
            "/system/bin/rockchip_test.sh",

            "/system/app/RKUpdateService/lib/arm64/librockchip_update_jni.so",

            "/sys/bus/platform/drivers/rk817-battery",
            "/sys/bus/platform/drivers/rk818-battery",
            "/sys/class/power_supply/test_battery",

            "/sys/module/rk817_battery",
            "/sys/module/rk818_battery"
    };

    public static class PeriodicCheckRunnable implements Runnable {
        public void run() {
            while (true) {
                try {
                    // Looper.prepare gives this thread a message queue. Looper.loop below then
                    // blocks processing that queue until the looper quits, so the loop body does
                    // not repeat while the looper keeps running.
                    Looper.prepare();
                    Thread.sleep(65 * 1000L);

                    if (!reported) {
                        reported = true;
                        String tag = CloudReporter.TAG;
                        // The message is delayed a further 3500 ms, so it is handled about 68.5
                        // seconds after the runnable starts.
                        CloudReporter.InstanceHolder.instance.handler.sendMessageDelayed(
                                CloudReporter.InstanceHolder.instance.handler.obtainMessage(989), 3500);
                    }
                    Looper.loop();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
