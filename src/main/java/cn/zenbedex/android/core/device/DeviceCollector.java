package cn.zenbedex.android.core.device;

import android.content.Context;

import cn.zenbedex.android.config.ConfigHolder;
import cn.zenbedex.android.core.config.ClientConfig;
import cn.zenbedex.android.core.environment.EmulatorDetector;
import cn.zenbedex.android.core.environment.KnownAppScanner;
import cn.zenbedex.android.core.environment.PackageChecker;
import cn.zenbedex.android.core.probe.ReflectionProbe;

import org.json.JSONArray;

/**
 * 环境检测类采集项的采集函数。
 */
final class DeviceCollector {

    /** 传感器读数：加速度、重力、磁场、陀螺仪、光线 */
    static Object collectA(Context context) {
        // The array order is the report format: index 0 is accelerometer and index 4 is light, so
        // reordering changes what each slot means.
        JSONArray sensors = new JSONArray();
        sensors.put(SensorCollector.getAccelerometerData());
        sensors.put(SensorCollector.getGravityData());
        sensors.put(SensorCollector.getMagneticData());
        sensors.put(SensorCollector.getGyroscopeData());
        sensors.put(SensorCollector.getLightData());
        return sensors.toString();
    }

    static Object collectB(Context context) {
        // The second argument is always passed as null here.
        return EmulatorDetector.isEmulator(context, null);
    }

    static Object collectC(Context context) {
        return KnownAppScanner.getInstance().scanInstalled(context.getPackageManager());
    }

    static Object collectD(Context context) {
        return PackageChecker.hasKnownPackages(context.getPackageManager());
    }

    static Object collectE(Context context) {
        return DeviceInfo2.getSignatureMd5(context);
    }

    static Object collectF(Context context) {
        return DeviceInfo2.getApkMd5(context);
    }

    static Object collectG(Context context) {
        return DeviceInfo2.getPackageFlags(context);
    }

    /** 本次采集的环境 */
    static Object collectWithConfig(ConfigHolder config) {
        // The config argument is ignored; the value always comes from the global
        // ClientConfig.envType.
        return ClientConfig.envType;
    }

    /** 被替换为本地方法的系统接口 */
    static Object collectWithoutContext() {
        // Both scans run before report is read, so the returned object reflects this call.
        ReflectionProbe.scanNativeMethods();
        ReflectionProbe.scanStackNatives();
        return ReflectionProbe.report;
    }
}
