package com.lorvebex.sea;

/**
 * 进程内缓存的 SDK 设备ID。
 */
public class DeviceIdCache {
    /**
     * Static and unsynchronized, and kept only for the life of the process.
     */
    public static String deviceId;
}
