/*
 * Holds the scan configuration in a lazily created process-wide singleton. Device id, product id,
 * version and channel live only in memory and start unset, while scan mode starts as "1". The app
 * key and secret key are instead persisted in the private "avp_comm_config" preferences file, so
 * they survive restarts.
 */
package com.baidu.security.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.security.avp.api.c.SharedPreferencesCompat;
import com.baidu.security.b.AppContextHolder;

public class AvpConfig {

	private static AvpConfig instance;
	private SharedPreferences prefs;
	private String deviceId;
	private String productId;
	private String scanMode = "1";
	private String version;
	private String channel;
	private String flag = "0";

	/**
	 * Reads the context from AppContextHolder, so the holder must already have a context when
	 * getInstance is first called.
	 */
	private AvpConfig() {
		prefs = AppContextHolder.getContext().getSharedPreferences("avp_comm_config", Context.MODE_PRIVATE);
	}

	public static AvpConfig getInstance() {
		if (instance == null) {
			synchronized (AvpConfig.class) {
				if (instance == null) {
					instance = new AvpConfig();
				}
			}
		}
		return instance;
	}

	/**
	 * Resolved from the application context on each call rather than stored.
	 */
	public String getCacheDirPath() {

		return AppContextHolder.getContext().getCacheDir().getAbsolutePath();
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getProductId() {
		return productId;
	}

	public String getScanMode() {
		return scanMode;
	}

	public String getChannel() {
		return channel;
	}

	public String getVersion() {
		return version;
	}

	/**
	 * Returns an empty string when no key has been stored; getSecKey behaves the same for its own
	 * entry.
	 */
	public String getAppKey() {
		return prefs.getString("appkey_avscan", "");
	}

	public String getSecKey() {
		return prefs.getString("seckey_avscan", "");
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setScanMode(String scanMode) {
		this.scanMode = scanMode;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setAppKey(String appKey) {

		// Key writes go through SharedPreferencesCompat.apply rather than the editor directly.
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("appkey_avscan", appKey);
		SharedPreferencesCompat.apply(editor);
	}

	public void setSecKey(String secKey) {

		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("seckey_avscan", secKey);
		SharedPreferencesCompat.apply(editor);
	}

	public void setDeviceId(String aid) {
		deviceId = aid;
	}
}
