package com.torvatec.ifm.core.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 说明：系统配置(settings file loaded by CoreUtil.initApp)
 *
 */
public class PropertiesUtil {
	private static final Properties SYS_PROPERTIES = new Properties();

	/**
	 * Replaces the settings with the key/value pairs read from in (java.util.Properties format).
	 */
	public static synchronized void loadSysProperties(InputStream in) throws IOException {
		// Parsing into a fresh object first means a stream that fails to load throws before the
		// current settings are cleared, so they stay as they were.
		Properties pros = new Properties();
		pros.load(in);
		SYS_PROPERTIES.clear();
		SYS_PROPERTIES.putAll(pros);
	}

	/**
	 * @return the value, or null when the key is absent
	 */
	public static String getSysProValue(String key) {
		return SYS_PROPERTIES.getProperty(key);
	}

	/**
	 * @return the value, or def when the key is absent or blank
	 */
	public static String getSysProValue(String key, String def) {
		String value = getSysProValue(key);
		return FmUtil.isNotBlank(value) ? value : def;
	}
}
