package com.torvatec.ifm.core.log;

import java.util.HashMap;
import java.util.Map;

/**
 * 说明：日志工厂(one FmLog per class)
 *
 */
public class FmLogFactory {
	private static final Map<Class<?>, FmLog> LOGS = new HashMap<Class<?>, FmLog>();

	/**
	 * Synchronized, so two threads never create separate loggers for one class.
	 */
	public static synchronized FmLog getFmLog(Class<?> clazz) {
		FmLog log = LOGS.get(clazz);
		if (log == null) {
			log = new FmLog(clazz);
			LOGS.put(clazz, log);
		}
		return log;
	}
}
