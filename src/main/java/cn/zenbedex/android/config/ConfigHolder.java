package cn.zenbedex.android.config;

/**
 * 采集配置（供按配置采集的调用传递）。
 */
public class ConfigHolder {
}
