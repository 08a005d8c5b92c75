/*
 * Loads the antivirus scan engine once per process and hands it to a listener. createAVPScanEngine
 * reads a properties config, decoding it from Base64 when it comes from the argument or the
 * preference cache, and otherwise reading it from a bundled assets file. It copies the keys,
 * domain, cloud algorithm, run type and edition into AvpSdkPreference and static fields, and for
 * the static run type extracts native libraries from the app's own APK. createAvpEngine then picks
 * a class loader by run type, builds the configured class through its Context constructor and
 * caches it in engine. The static config fields carry values from the first method to the second.
 */
package com.baidu.security.avp.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.baidu.security.avp.api.a.EventScheduler;
import com.baidu.security.avp.api.b.FeatureConfig;
import com.baidu.security.avp.api.c.FileUtils;
import com.baidu.security.avp.api.c.Logger2;
import com.baidu.security.avp.api.c.VersionUtils;
import com.baidu.security.avp.api.pref.AvpSdkPreference;

import dalvik.system.DexClassLoader;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.util.Properties;

/**
 * 创建杀毒引擎工厂
 */
public class AvpScanEngineFactory {
	private static final String AVP_CONFIG_FILENAME = "avp_config.properties";
	private static final String KEY_AVP_SCANENGINE_IMPL = "avp_scan_engine_impl";
	private static final String KEY_AVP_RUNTYPE = "avp_runtype";
	// 云杀加密选择
	private static final String KEY_AVP_CLOUD_USE_CEC = "avp_cloudscan_use_cec";
	private static final String KEY_AVP_SDK_VNAME = "avp_sdk_vname";
	private static final String KEY_AVP_SDK_VCODE = "avp_sdk_vcode";
	private static  final  String KEY_DOMAIN_ALL = "domain_all";
	private static  final  String KEY_APPKEY_AVSCAN = "appkey_avscan";
	private static  final  String KEY_SECKEY_AVSCAN = "seckey_avscan";
	private static  final  String KEY_DEBUGABLE = "debugable";
	
	/**
	 * Cached engine. While it is non-null, createAVPScanEngine skips all config work and reports
	 * success at once. It stays null after any failure, so a later call retries from the start.
	 */
	private static IAvpScanEngine engine;

	private static String config_avp_scanengine_impl;
	private static String config_avp_runtype;
	private static String config_avp_cloud_use_cec;	

	private static String config_avp_sdk_vname;

	/**
	 * Starts at 0 and is replaced only when the config holds a non-empty vcode, so a missing key
	 * keeps the value from an earlier call.
	 */
	private static int config_avp_sdk_vcode;

	private static ClassLoader classLoader;

	private static Class scanEngineClazz;

	/**
	 * 创建杀毒引擎
	 * @param context 上下文环境
	 * @param avpConfigParam 杀毒引擎配置信息
	 * @param listener 杀毒引擎载入监听者
	 */
	public static synchronized void createAVPScanEngine(Context context,
												 String avpConfigParam,
												 IAvpScanEngineFactoryListener listener) {

		// Start is reported on every call, including the path that returns the cached engine.
		if(listener != null){
			listener.onAvpSdkLoadingStart();
		}
		if (engine == null) {
			InputStream in = null;
			Properties properties = new Properties();
			AvpSdkPreference avpSdkPreference = new AvpSdkPreference(context);
			try {
				// A non-empty argument replaces the cached config string. An empty one falls back
				// to the cache, and if that is empty too the assets file is read as plain
				// properties, not Base64.
				if(TextUtils.isEmpty(avpConfigParam)){
					avpConfigParam = avpSdkPreference.getAvpConfigStrCache();
				} else{
					avpSdkPreference.setAvpConfigStrCache(avpConfigParam);
				}
				if(!TextUtils.isEmpty(avpConfigParam)){
					byte[] avpConfigData = Base64.decode(avpConfigParam.getBytes(), Base64.NO_WRAP);
					in = new ByteArrayInputStream(avpConfigData);
				} else {
					in = context.getAssets().open(AVP_CONFIG_FILENAME);
				}
				// Any IOException from opening or parsing, or a config that is not valid Base64,
				// aborts with a fail callback, and the stream is always closed in finally.
				properties.load(in);
			} catch (IOException | IllegalArgumentException e) {
				FileUtils.logException(e);
				if(listener != null){
					listener.onAvpSdkLoadingFail();
				}
				return;
			} finally {
				FileUtils.closeQuietly(in);
			}

			String debugStr = properties.getProperty(KEY_DEBUGABLE);
			// Only the exact string "true" turns debug on; values such as "TRUE" or " true" leave
			// it off.
			if (!TextUtils.isEmpty(debugStr) && "true".equals(debugStr)){
				FeatureConfig.DEBUG = true;
			}else{
				FeatureConfig.DEBUG = false;
			}

			avpSdkPreference.setDegbugable(FeatureConfig.DEBUG);
			Logger2.log("avpsdk", "AvpScanEngineFactory debug : " + debugStr
					+ " ; AvpFeatureConfig.DEBUG : " + FeatureConfig.DEBUG);
			// 配置中含有密钥，日志中不输出其内容
			Logger2.log("avpsdk", "AvpScanEngineFactory avpConfigParam : "
					+ (TextUtils.isEmpty(avpConfigParam) ? "empty" : "set"));
			avpSdkPreference.setAppkeyAvscan(properties
								.getProperty(KEY_APPKEY_AVSCAN));
			avpSdkPreference.setSeckeyAvscan(properties
								.getProperty(KEY_SECKEY_AVSCAN));
			// 通用域名域名配置
			String domainAll = properties.getProperty(KEY_DOMAIN_ALL);
			if (TextUtils.isEmpty(domainAll)){
				domainAll = FeatureConfig.DEFAULT_DOMAIN; // 默认域名
			}
			FeatureConfig.SERVER_DOMAIN = domainAll; //更新服务域名
			avpSdkPreference.setServerDomain(domainAll);
			// 云查询的算法 cec/no-cec
			config_avp_cloud_use_cec = properties
					.getProperty(KEY_AVP_CLOUD_USE_CEC);
			// Trimmed, so a value with stray spaces is stored as just "cec". A missing key stores
			// null.
			avpSdkPreference.setCloudInfoAlgorithm(config_avp_cloud_use_cec == null
					? null : config_avp_cloud_use_cec.trim());
			
			config_avp_runtype = properties.getProperty(KEY_AVP_RUNTYPE);
			avpSdkPreference.setAvpRuntype(config_avp_runtype);
			Logger2.log("avpsdk", "AvpScanEngineFactory runType : "
					+ avpSdkPreference.getAvpRuntype());
			// For "static", the plugin path becomes the host APK itself. For any other run type
			// the path must already be in preferences, otherwise the empty check below fails the
			// load.
			if ("static".equals(config_avp_runtype)) {
				// 如果是自带方式，则更新当前插件包的路径，并且释放so库
				avpSdkPreference.setCurrentAvpSdkPath(context
									.getApplicationInfo().sourceDir);
				Logger2.log("avpsdk",
						"AvpScanEngineFactory runType static, currentAvpSdkPath : "
								+ avpSdkPreference.getCurrentAvpSdkPath());
				FileUtils.unzipLibs(avpSdkPreference.getCurrentAvpSdkPath()
				  , context.getDir("avpSdkDir", Context.MODE_PRIVATE).getAbsolutePath());
			}
			Logger2.log("avpsdk", "AvpScanEngineFactory currentAvpSdkPath : "
							+ avpSdkPreference.getCurrentAvpSdkPath());
			if (TextUtils.isEmpty(avpSdkPreference.getCurrentAvpSdkPath())) {
				if(listener != null){
					listener.onAvpSdkLoadingFail();
				}
				return;
			}
			config_avp_scanengine_impl = properties
					.getProperty(KEY_AVP_SCANENGINE_IMPL);
			if (!TextUtils.isEmpty(config_avp_scanengine_impl)) {
				// The match is a case-insensitive substring test, and Standard is checked first. A
				// class name containing both words is stored as standard_edition, and one with
				// neither leaves the earlier edition type in place.
				if(config_avp_scanengine_impl.toLowerCase().contains(
						"Standard".toLowerCase())){
					avpSdkPreference.setAvpEditionType("standard_edition");
				}else if(config_avp_scanengine_impl.toLowerCase().contains(
						"Enterprise".toLowerCase())){
					avpSdkPreference.setAvpEditionType("enterprise_edition");
				}
				config_avp_sdk_vname = properties
						.getProperty(KEY_AVP_SDK_VNAME);
				String vcodeStr = properties.getProperty(KEY_AVP_SDK_VCODE);
				if(!TextUtils.isEmpty(vcodeStr)){
					try{
						config_avp_sdk_vcode = Integer
								.parseInt(vcodeStr);
					}catch(NumberFormatException e){
						// A non-numeric vcode such as "1.2" falls back to 1.
						config_avp_sdk_vcode = 1;
						FileUtils.logException(e);
					}
				}
				// 通过反射机制生成查杀引擎
				createAvpEngine(context, listener);

			}else{
				if(listener != null){
					listener.onAvpSdkLoadingFail();
				}
			}
		} else{
			if(listener != null){
				listener.onAvpSdkLoadingSuccess(engine);
			}
		}
	}


	/**
	 * Called from createAVPScanEngine after the config fields and plugin path are set. Any
	 * exception while loading or instantiating the class becomes a fail callback, and engine stays
	 * null.
	 */
	private static void createAvpEngine(Context context, IAvpScanEngineFactoryListener listener){
		Logger2.log("avpsdk", AvpScanEngineFactory.class.getName() + " createAvpEngine");
		AvpSdkPreference preference = new AvpSdkPreference(context);
		String currentPluginPath = preference.getCurrentAvpSdkPath();
		Boolean isInit = preference.getIsAvpSdkInit();
		Logger2.log("avpsdk", "createAvpEngine isAvpSdkInit : " + isInit
                + " , currentPluginPath : " + currentPluginPath);
		// Version name and code are stored only on the first init. The flag is set before the
		// class is loaded, so it stays true even if loading below fails.
		if(!isInit){
			preference.setSdkVName(config_avp_sdk_vname);
			preference.setSdkVCode(config_avp_sdk_vcode);
			preference.setIsAvpSdkInit(true);
			int versionCode = VersionUtils.getVersionCode(context);
			preference.setPluginHostVersionCode(versionCode);
		} else {
			Logger2.log("avpsdk", "createAvpEngine avpsdk already , fast forward");
		}

		int hostVCode = preference.getPluginHostVersionCode();
		int lastVCode = VersionUtils.getVersionCode(context);
		Logger2.log("avpsdk", "checkAppCoverInstall hostVCode : "
				+ hostVCode + " , last hostVCode : " + lastVCode);
		// On first init the current version was stored just above, so this re-extracts only when
		// the host version code differs from the stored one, for example after an update from 5 to
		// 6.
		if(VersionUtils.getVersionCode(context) != hostVCode){
			Logger2.log("avpsdk", " app reinstall, versionCode change, unzip all so");
			FileUtils.unzipLibs(currentPluginPath, context.getDir("avpSdkDir", Context.MODE_PRIVATE).getAbsolutePath());
			preference.setPluginHostVersionCode(VersionUtils.getVersionCode(context));
		}
		Logger2.log("avpsdk", "createAvpEngine config_avp_scanengine_impl : "
				+ config_avp_scanengine_impl + " , currentPluginPath : " + currentPluginPath
                + " , runType : " + preference.getAvpRuntype());

		try {
			// "dynamic" loads the plugin file with DexClassLoader, using avpSdkDir as its
			// optimized-output directory and the app loader as parent. "static" uses the factory's
			// own loader. Any other run type keeps classLoader from an earlier call; if that is
			// null, the NullPointerException is caught and reported as a failure.
			if ("dynamic".equals(preference.getAvpRuntype())) {
				classLoader = new DexClassLoader(currentPluginPath,
						context.getDir("avpSdkDir", Context.MODE_PRIVATE).getAbsolutePath(),
						null, context.getClassLoader());
			} else if ("static".equals(preference.getAvpRuntype())) {
				classLoader = AvpScanEngineFactory.class.getClassLoader();
			}

			scanEngineClazz = classLoader
					.loadClass(config_avp_scanengine_impl);
			Constructor<?> c = scanEngineClazz
					.getConstructor(Context.class);

			// The implementation needs a public constructor taking Context, and it receives the
			// application context rather than the caller's.
			engine = (IAvpScanEngine) c.newInstance(context.getApplicationContext());
			if(listener != null){
				listener.onAvpSdkLoadingSuccess(engine);
			}
			// ENTERPRISE_EDITION 版本执行acs定时任务(3小时后检测acs)
			if("enterprise_edition".equals(
					preference.getAvpEditionType())){
				Logger2.log("avpsdk", "ENTERPRISE_EDITION, do acs lib update alarm !!! ");
				// 3 * 60 * 60 * 1000 = 10,800,000 ms after a successful enterprise load.
				EventScheduler.scheduleEvent(context, "update_local_scan_library",
						System.currentTimeMillis() + 3 * 60 * 60 * 1000L);
			}
		} catch (Exception e) {
			FileUtils.logException(e);
			if (listener != null) {
				listener.onAvpSdkLoadingFail();
			}
		}

	}


}
