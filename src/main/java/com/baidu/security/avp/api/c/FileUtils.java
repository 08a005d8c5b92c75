/*
 * Extracts native libraries and an init.tgs file from an APK into a directory, and also provides
 * quiet closing and debug-gated exception logging. unzipLibs first clears old .so and init.tgs
 * files, then walks the APK's zip entries, reading each name through getEntryName. It picks the
 * libraries that match the ABI named by the last path segment of the native library directory. The
 * whole extraction holds the class lock, so concurrent calls do not interleave their writes.
 */
package com.baidu.security.avp.api.c;

import android.text.TextUtils;

import com.baidu.security.Reflect;
import com.baidu.security.avp.api.b.FeatureConfig;
import com.baidu.security.b.AppContextHolder;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtils {

	/**
	 * 通过反射读取 ZipEntry 的名称
	 * @param entry ZipEntry 实例对象
	 * @return 名称，失败时为 null
	 */
	public static String getEntryName(ZipEntry entry) {

		String entryName = null;
		// The method invoked on the entry is named by the string the anonymous object's toString
		// builds from seven bytes, each int cast keeping only its low 8 bits. Any failure returns
		// null.
		try {
			// 被调用的方法名在运行时拼出
			entryName =  (String) Reflect.invokeMethod(entry, new Object() {
				public int t;

				@Override
				public String toString() {
					byte[] bs = new byte[7];
					t = 1699532374;
					bs[0] = (byte) 3319399;
					t = 114022576;
					bs[1] = (byte) 869;
					t = 1465241812;
					bs[2] = (byte) 1430900;
					t = 659135546;
					bs[3] = (byte) 78;
					t = 2002874469;
					bs[4] = (byte) 30561;
					t = 1813558929;
					bs[5] = (byte) 14168429;
					t = -477272495;
					bs[6] = (byte) 238605925;
					return new String(bs);
				}
			}.toString());
		} catch (Exception e) {
			e.printStackTrace();
			entryName = null;
		}

		return entryName;
	}

	public static final String getFileName(String filepath){
		// split takes a regex; with "/" as separator, "/data/app/x/lib/arm64" gives "arm64".
		// Trailing empty parts are dropped, so a trailing slash still yields the last name.
		String[] arr = filepath.split(File.separator);
		return  arr[arr.length -1];
	}


	public static void unzipLibs(String apkPath, String destFileDir) {
		synchronized (FileUtils.class) { // 加锁
			String platformName = FileUtils.getFileName(
					AppContextHolder.getContext().getApplicationInfo().nativeLibraryDir);
			// Names other than arm, arm64 or x86 match no library here, so only init.tgs is
			// extracted.
			if(TextUtils.isEmpty(platformName)){
				platformName = "arm";
			}

			// 加锁释放文件前先，删除原有文件
			File rawFile = new File(destFileDir);
			if (rawFile.exists() && rawFile.isDirectory()) {
				// 查询出该目录下所有以.so或者init.tgs
				// 结尾的文件,然后全部删除
				File[] files = rawFile.listFiles();
				if (files != null) {
					for (File file : files) {
						// Only .so files and init.tgs are deleted; other files in the directory
						// are kept.
						if (file.getName().endsWith(".so") || "init.tgs".equals(file.getName())) {
							file.delete();
						}
					}
				}
			}

			if (rawFile.exists() || rawFile.mkdirs()) {
				boolean armV7Exists = false;  // apk中是否已存有v7的so
				ZipInputStream zipInputStream = null;
				FileOutputStream fos = null;

				try {
					File apkFile = new File(apkPath);
					if (apkFile.exists()) {

						zipInputStream = new ZipInputStream(
								new FileInputStream(apkFile));
						ZipEntry entry;
						while (null != (entry = zipInputStream.getNextEntry())) {
							if (!entry.isDirectory()) {
								String entryName = FileUtils.getEntryName(entry);
								String filename = FileUtils.getFileName(entryName);

								// 判断当前的文件是否为本次需要抽取的文件
								boolean matched = false;

								if ("init.tgs".equals(filename)) {
									matched = true;
								}
								else if ("libacs.so".equals(filename)
										|| "libacs_sdk.so".equals(filename)
										|| "libcork.so".equals(filename)
										|| "libcec.so".equals(filename)) {

									// The "x86" check by substring excludes "x86_64" entries.
									if(("arm64".equalsIgnoreCase(platformName) && entryName.contains("arm64-v8a"))
											||("x86".equalsIgnoreCase(platformName) && entryName.contains("x86")
													&& !entryName.contains("x86_64"))){
										matched = true;
									}else{
										// A v7a entry also contains "armeabi", so it passes both
										// checks, and once one is seen, plain armeabi entries are
										// skipped. If a plain copy comes first in the zip, the
										// later v7a copy with the same name overwrites it, so v7a
										// wins either way.
										if(("arm".equalsIgnoreCase(platformName) && entryName.contains("armeabi-v7a"))){
											matched = true;
											armV7Exists = true;
										}
										if(("arm".equalsIgnoreCase(platformName) && entryName.contains("armeabi") && !armV7Exists)){
											matched = true;
										}
									}

								}

								if (matched) {

									Logger2.log("avpsdk1",  "match entry.getVirusNames()："
                                            + FileUtils.getEntryName(entry));

									// Files are written flat by base name, so matched entries from
									// different folders that share a name overwrite each other and
									// the last one wins.
									File dstFile = new File(destFileDir, filename);

									Logger2.log("avpsdk1", "cp to dest fileDir : " + destFileDir
											+ " ; filename : " + filename);

									if(dstFile.exists()){
										dstFile.delete();
									}

									fos = new FileOutputStream(dstFile);

									byte[] buf = new byte[1024];

									int len = 0;

									// read on ZipInputStream returns -1 at the end of the current
									// entry, so this copies just this file.
									while ((len = zipInputStream.read(buf)) != -1) {
										fos.write(buf, 0, len);
									}

									fos.flush();
									closeQuietly(fos);
								}
							}
						}
						Logger2.log("avpsdk1", "unzipSoAndInitAcsLib from "
								+ apkPath + " success");
					} else {
						Logger2.log("avpsdk1", " unzipSoAndInitAcsLib apkPath : " + apkPath
								+ " failed, file not exist");
					}

				} catch (IOException e) {
					Logger2.log("avpsdk1", "unzipSoAndInitAcsLib from "
							+ apkPath + " fail");
					FileUtils.logException(e);
				} finally {
					closeQuietly(fos);
					closeQuietly(zipInputStream);

				}
			}
		}
	}

	public static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

    /**
     * 判断是否需要打印异常
     *
     * @param throwable
     */
    public static void logException(Throwable throwable) {

        // Stack traces appear only while FeatureConfig.DEBUG is set, which the factory takes from
        // the config's debugable key.
        if (throwable != null && FeatureConfig.DEBUG) {
            throwable.printStackTrace();
        }
    }


}
