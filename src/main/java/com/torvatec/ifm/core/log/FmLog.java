package com.torvatec.ifm.core.log;

import android.util.Log;

/**
 * 说明：日志(android.util.Log, tagged with the owner class's simple name)
 *
 */
public class FmLog {
	private final String tag;

	public FmLog(Class<?> clazz) {
		this.tag = clazz.getSimpleName();
	}

	public void info(String msg) {
		// String.valueOf turns a null message into "null" instead of failing.
		Log.i(tag, String.valueOf(msg));
	}

	public void warn(String msg) {
		Log.w(tag, String.valueOf(msg));
	}

	public void error(Throwable e) {
		// e must not be null. A null message from e is logged as "null".
		Log.e(tag, String.valueOf(e.getMessage()), e);
	}

	public void error(String msg, Throwable e) {
		Log.e(tag, String.valueOf(msg), e);
	}
}
