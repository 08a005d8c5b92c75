package com.torvatec.ifm.core.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Process;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 说明：框架工具
 *
 */
public class FmUtil {

	/**
	 * 非空且不全为空白
	 */
	public static boolean isNotBlank(String str) {
		// trim removes only characters up to space, so a non-breaking space counts as content.
		return str != null && str.trim().length() > 0;
	}

	/**
	 * @return the external storage root, or null when none is mounted
	 */
	public static String getSdcardPath() {
		// Only read-write storage counts; a read-only mount returns null.
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return null;
		}
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/**
	 * 收集设备参数信息: the app's version name and code, then the android.os.Build fields.
	 */
	public static Map<String, String> collectDeviceInfo(Context ctx) {
		Map<String, String> infos = new LinkedHashMap<String, String>();
		try {
			PackageInfo pi = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
			infos.put("versionName", String.valueOf(pi.versionName));
			// versionCode is left out when the package lookup fails.
			infos.put("versionCode", String.valueOf(pi.versionCode));
		} catch (Exception e) {
			infos.put("versionName", "unknown");
		}
		for (Field field : Build.class.getDeclaredFields()) {
			try {
				field.setAccessible(true);
				Object value = field.get(null);
				// Array fields are printed element by element rather than as an identity string.
				infos.put(field.getName(), value instanceof String[] ? Arrays.toString((String[]) value) : String.valueOf(value));
			} catch (Exception e) {
				// 非静态或不可读字段跳过
			}
		}
		return infos;
	}

	/**
	 * 保存设备信息与异常堆栈到文件
	 *
	 * @return the new file, or null when it could not be written
	 */
	public static File saveDevAndThr2File(Map<String, String> infos, Throwable ex) {
		StringBuilder sb = new StringBuilder();
		// Null infos writes only the stack trace. ex must not be null.
		if (infos != null) {
			for (Map.Entry<String, String> entry : infos.entrySet()) {
				sb.append(entry.getKey()).append('=').append(entry.getValue()).append('\n');
			}
		}
		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		ex.printStackTrace(printWriter);
		printWriter.close();
		sb.append(writer.toString());
		FileOutputStream out = null;
		try {
			// Needs CoreUtil.initApp first; otherwise context is null, and the error is caught, so
			// null is returned.
			File dir = new File(CoreUtil.context.getFilesDir(), "crash");
			dir.mkdirs();
			// The name uses a millisecond timestamp, so two crashes in the same millisecond write
			// the same file.
			File file = new File(dir, "crash-" + System.currentTimeMillis() + ".log");
			out = new FileOutputStream(file);
			out.write(sb.toString().getBytes("UTF-8"));
			return file;
		} catch (Exception e) {
			return null;
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 表单提交时报文字段名
	 */
	public static String getSubmitFormDefKey() {
		return "message";
	}

	/**
	 * 结束应用进程
	 */
	public static void killproc() {
		// Kills the current process at once, so nothing after this call runs.
		Process.killProcess(Process.myPid());
	}
}
