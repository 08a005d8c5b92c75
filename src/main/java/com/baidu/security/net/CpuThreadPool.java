/*
 * Runs submitted tasks on one shared ThreadPoolExecutor, created on the first getInstance call.
 * The pool keeps two core threads and takes its maximum from the number of CPU core entries under
 * /sys/devices/system/cpu, with a floor of 4. Tasks beyond the running threads wait in an
 * unbounded LinkedBlockingQueue.
 */
package com.baidu.security.net;

import com.baidu.security.common.AppConstants;
import com.baidu.security.util.Logger2;

import java.io.File;
import java.io.FileFilter;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public class CpuThreadPool {
	public static CpuThreadPool instance;
	private ThreadPoolExecutor executor;
	public static final String TAG = AppConstants.LOG_TAG;

	private CpuThreadPool() {
		// Example: 8 counted cores give a maximum of 8, while 2 cores or a failed count give 4.
		executor = new ThreadPoolExecutor(2, ((this.getCpuCount() >= 4) ? this.getCpuCount() : 4), 10, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
	}

	public static CpuThreadPool getInstance() {
		if (instance == null) {
			synchronized (CpuThreadPool.class) {
				if (instance == null) {
					instance = new CpuThreadPool();
				}
			}
		}
		return instance;
	}

	private int getCpuCount() {
		try {
			class CpuCoreFilter implements FileFilter {
				public boolean accept(File pathname) {
					// Only the single-digit names cpu0 to cpu9 match, so at most ten cores are
					// counted and entries such as cpufreq are skipped.
					if (Pattern.matches("cpu[0-9]", pathname.getName())) {
						return true;
					}
					return false;

				}
			}
			File dir = new File("/sys/devices/system/cpu/");
			File[] files = dir.listFiles(new CpuCoreFilter());
			Logger2.info(TAG, "CPU Count: " + files.length);
			return files.length;
		} catch (Exception e) {
			Logger2.info(TAG, "CPU Count: Failed.");
			e.printStackTrace();
			return 2;
		}

	}

	public void execute(Runnable command) {
		executor.execute(command);
	}
}
