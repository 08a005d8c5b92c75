/*
 * Static, stateless helpers that each read one value from the platform or from /proc: addresses,
 * ids, memory, storage, screen size, user agent, times, CPU fields, a root check and permission
 * checks. Several turn failures into a logged default such as -1, "" or false. getAvailableMemory,
 * getStorage and getScreenSize let exceptions reach the caller.
 */
package com.brirevia.ebap.mer.device;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.WebSettings;

import com.brirevia.ebap.mer.log.LogHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.TimeZone;

public class SystemInfo
{
	public static String intToIp(int param)
	{
		return (param & 0xFF) + "." + ((param >> 8) & 0xFF) + "." + ((param >> 16) & 0xFF) + "." + (param >> 24 & 0xFF);
	}

    public static String getAndroidId(Context contentResolver)
	{
		// The parameter is a Context despite its name; the value is read from Settings.Secure.
		return Settings.Secure.getString(contentResolver.getContentResolver(), "android_id");
	}

	public static Long getTotalMemory()
	{
		long size = -1L;

		try
		{
			// Reads only the first line of /proc/meminfo and keeps its digits, in the unit the
			// file states; "MemTotal: 3891224 kB" gives 3891224. Returns -1 if the file cannot be
			// read.
			BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"));
			String info = reader.readLine();
			reader.close();

			size = Long.parseLong(info.split(":")[1].replaceAll("\\D+", ""));
		}
		catch (FileNotFoundException ex)
		{
			LogHelper.error("CollecterHandle:", ex.getMessage());
		}
		catch (IOException ex2)
		{
			LogHelper.error("CollecterHandle:", ex2.getMessage());
		}

		return Long.valueOf(size);
	}

	public static Long getAvailableMemory(ActivityManager activityManager)
	{
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(info);
		return Long.valueOf(info.availMem);
	}

	public static Long getStorage(int type)
	{
		StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
		// The int block counts are multiplied by this long, so the product is computed as a long.
		long blockSize = statFs.getBlockSize();

		if (type == 0)
		{
			return Long.valueOf(statFs.getAvailableBlocks() * blockSize);
		}

		return Long.valueOf(statFs.getBlockCount() * blockSize);
	}

	public static String getScreenSize(WindowManager windowManager, boolean height)
	{
		Display display = windowManager.getDefaultDisplay();

		if (height)
		{
			// Returns the size as a decimal string.
			return display.getHeight() + "";
		}

		return display.getWidth() + "";
	}

	@TargetApi(17)
	public static String getUserAgent(Context mContext)
	{
		// Before API 17 the user agent is "".
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
		{
			return WebSettings.getDefaultUserAgent(mContext);
		}

		return "";
	}

	public static Long getBootTime()
	{
		// Current wall-clock time minus milliseconds since boot gives the boot moment in epoch
		// milliseconds.
		return Long.valueOf(System.currentTimeMillis() - SystemClock.elapsedRealtime());
	}

	public static boolean isRooted()
	{
		// Rooted means su exists in /system/bin or /system/xbin and checkSuidPermission accepts
		// that path.
		boolean root = (new File("/system/bin/su")).exists() && checkSuidPermission("/system/bin/su") ? true : false;

		if ((new File("/system/xbin/su")).exists() && checkSuidPermission("/system/xbin/su"))
		{
			root = true;
		}

		return root;
	}

	// 通过 "ls -l" 的输出判断文件是否带有 s 或 x 权限位
	private static boolean checkSuidPermission(String path)
	{
		Process process = null;

		try
		{
			process = Runtime.getRuntime().exec("ls -l " + path);
			BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String str = in.readLine();

			if ((str != null) && (str.length() >= 4))
			{
				// Index 3 of ls -l output is the owner execute position: "-rwsr-xr-x" gives 's'.
				char flag = str.charAt(3);
				if ((flag == 's') || (flag == 'x'))
				{
					return true;
				}
			}
		}
		catch (IOException ex)
		{
			LogHelper.error("CollecterHandle:", ex.getMessage());
		}
		finally
		{
			if (process != null)
			{
				try
				{
                    // waitFor in finally reaps the ls process on every path; an interrupt destroys
                    // it instead.
                    process.waitFor();
				}
				catch (InterruptedException ex2)
				{
					process.destroy();
					LogHelper.error("CollecterHandle:", ex2.getMessage());
				}
			}
		}

		return false;
	}

	public static boolean hasPermission(Context context, String permission)
	{
		// checkCallingOrSelfPermission also counts the caller's grant during an IPC call.
		return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	public static String getCpuInfo(String item)
	{
		try
		{
			BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
			String info;

			while ((info = reader.readLine()) != null)
			{
				// Matches the text before the first ":" exactly after trimming. "Hardware\t: X"
				// gives "X"; if no line matches, the result is "".
				String name = info.split(":")[0].trim();

				if (name.equals(item))
				{
					info = info.split(":")[1];
					reader.close();
					return info.trim();
				}
			}

			reader.close();
		}
		catch (FileNotFoundException ex)
		{
			LogHelper.error("CollecterHandle:", ex.getMessage());
		}
		catch (IOException ex2)
		{
			LogHelper.error("CollecterHandle:", ex2.getMessage());
		}

		return "";
	}

	public static String getTimeZone()
	{
		// Short display name with the daylight flag set.
		return TimeZone.getDefault().getDisplayName(true, 0);
	}

	public static Long getUpTime()
	{
		// Converts nanoseconds since boot to milliseconds; this call needs API 17.
		long upTime = SystemClock.elapsedRealtimeNanos() / 1000000L;
		return Long.valueOf(upTime);
	}
}
