package com.torvatec.ifm.core.util;

import android.net.Uri;

import java.io.File;

/**
 * 说明：文件路径
 *
 */
public class FileUtil {

	/**
	 * A path or a file: URI as an absolute file path; an absolute path is returned unchanged.
	 */
	public static String getRealPath(String path) {
		// The prefix check is case-sensitive. A relative path resolves against the working
		// directory.
		if (path.startsWith("file:")) {
			path = Uri.parse(path).getPath();
		}
		return new File(path).getAbsolutePath();
	}
}
