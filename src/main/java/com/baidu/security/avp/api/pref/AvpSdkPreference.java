package com.baidu.security.avp.api.pref;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 杀毒 SDK 的设置（avp_sdk_pref）；云查询用的 appkey、seckey 存在 avp_comm_config，与 AvpConfig 相同。
 */
public class AvpSdkPreference {
    private final SharedPreferences prefs;
    private final SharedPreferences comm;

    /**
     * SDK state lives in avp_sdk_pref and the cloud keys in avp_comm_config. Both file names and
     * the key names must match the readers that use them.
     */
    public AvpSdkPreference(Context context) {
        prefs = context.getSharedPreferences("avp_sdk_pref", Context.MODE_PRIVATE);
        comm = context.getSharedPreferences("avp_comm_config", Context.MODE_PRIVATE);
    }

    public String getAvpConfigStrCache() {
        // An empty string, not null, means nothing is cached, and the other string getters follow
        // the same rule.
        return prefs.getString("avp_config_cache", "");
    }

    public void setAvpConfigStrCache(String value) {
        // commit writes synchronously and blocks the calling thread until the value is stored.
        // Every setter here does the same.
        prefs.edit().putString("avp_config_cache", value).commit();
    }

    public String getAvpRuntype() {
        return prefs.getString("avp_runtype", "");
    }

    public void setAvpRuntype(String value) {
        prefs.edit().putString("avp_runtype", value).commit();
    }

    public String getCurrentAvpSdkPath() {
        return prefs.getString("current_avp_sdk_path", "");
    }

    public void setCurrentAvpSdkPath(String value) {
        prefs.edit().putString("current_avp_sdk_path", value).commit();
    }

    public String getAvpEditionType() {
        return prefs.getString("avp_edition_type", "");
    }

    public void setAvpEditionType(String value) {
        prefs.edit().putString("avp_edition_type", value).commit();
    }

    public boolean getIsAvpSdkInit() {
        return prefs.getBoolean("is_avp_sdk_init", false);
    }

    public void setIsAvpSdkInit(boolean value) {
        prefs.edit().putBoolean("is_avp_sdk_init", value).commit();
    }

    public int getPluginHostVersionCode() {
        // 0 means never recorded, which is also what VersionUtils.getVersionCode returns when the
        // lookup fails.
        return prefs.getInt("plugin_host_version_code", 0);
    }

    public void setPluginHostVersionCode(int value) {
        prefs.edit().putInt("plugin_host_version_code", value).commit();
    }

    /**
     * The keys, server domain, algorithm and SDK version have setters only in this class.
     */
    public void setAppkeyAvscan(String value) {
        comm.edit().putString("appkey_avscan", value).commit();
    }

    public void setSeckeyAvscan(String value) {
        comm.edit().putString("seckey_avscan", value).commit();
    }

    public void setServerDomain(String value) {
        prefs.edit().putString("server_domain", value).commit();
    }

    public void setCloudInfoAlgorithm(String value) {
        prefs.edit().putString("cloud_info_algorithm", value).commit();
    }

    public void setSdkVName(String value) {
        prefs.edit().putString("sdk_vname", value).commit();
    }

    public void setSdkVCode(int value) {
        prefs.edit().putInt("sdk_vcode", value).commit();
    }

    /**
     * Stored under the key debugable.
     */
    public void setDegbugable(boolean value) {
        prefs.edit().putBoolean("debugable", value).commit();
    }
}
