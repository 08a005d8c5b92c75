package cn.zenbedex.android.device.base;

import android.support.annotation.Nullable;

/**
 * 数据源。任何获取设备信息数据源都必须实现这个接口
 */
public interface InfoSource {
    /**
     * 获取OAID
     * @return OAID
     */
    @Nullable String getOaid();

    /**
     * 获取序列号
     *
     * @return 序列号
     */
    @Nullable String getSerial();

    /**
     * 获取IMEI
     * @return imei
     */
    @Nullable String getImei();
    /**
     * 获取自定义日志
     *
     * @return 自定义日志
     */
    @Nullable String getLog();

    /**
     * 获取扩展信息
     *
     * @return 扩展信息
     */
    @Nullable String getExtraInfo();

    /**
     * 是否可用
     *
     * @return 可用
     */
    boolean isAvailable();

    /**
     * 开始采集
     */
    void collect();
}
