package com.torvatec.ifm.core.util;

import android.content.Context;

import com.torvatec.ifm.core.client.HttpUrlConnectionClient;
import com.torvatec.ifm.core.encrypt.AESJCEEncrypt;
import com.torvatec.ifm.core.exception.FmException;
import com.torvatec.ifm.core.exception.FmUncaughtExceptionHandler;
import com.torvatec.ifm.core.iface.IMsgProcess;
import com.torvatec.ifm.core.iface.abst.AbsCoreProcess;
import com.torvatec.ifm.core.msg.json.BeanToMapUtil;
import com.torvatec.ifm.core.msg.json.JsonUtil;
import com.torvatec.ifm.core.msg.json.MapToJsonUtil;
import com.torvatec.ifm.core.process.FmCoreProcess;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 说明：框架初始化(called from RMApplication.onCreate)
 *
 */
public class CoreUtil {
	// 配置文件(assets)
	private static final String SYS_PROPERTIES_FILE = "sys.properties";

	static Context context;
	private static String packageName;
	private static AbsCoreProcess coreProcess;

	/**
	 * Loads the settings, then builds the core process (HTTP client, JSON messages, salt
	 * encryptor) and installs the crash handler.
	 */
	public static void initApp(Context ctx, String pkgName) throws Exception {
		// The settings load first because IEncrypt's keys are read from them. They must be in
		// place before any encryptor is touched.
		InputStream in = ctx.getAssets().open(SYS_PROPERTIES_FILE);
		try {
			PropertiesUtil.loadSysProperties(in);
		} finally {
			// The stream is closed even when loading fails. The error still propagates, and
			// context stays unset.
			in.close();
		}
		// context stays null until the settings have loaded, and FmUtil.saveDevAndThr2File reads
		// it.
		context = ctx;
		packageName = pkgName;

		FmCoreProcess process = new FmCoreProcess();
		HttpUrlConnectionClient client = new HttpUrlConnectionClient();
		client.init();
		process.setClientCommunication(client);
		process.setMsgProcess(new JsonMsgProcess());
		process.setSaltEncrypt(AESJCEEncrypt.getInstance());
		// coreProcess is published only once it is fully configured.
		coreProcess = process;

		// The crash handler is installed last, so a failure above leaves it uninstalled.
		FmUncaughtExceptionHandler.getInstance().init(ctx);
	}

	public static AbsCoreProcess getCoreProcess() {
		return coreProcess;
	}

	/**
	 * @return the app's label, or else the package name given to initApp
	 */
	public static String getApplicationName() {
		try {
			CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
			// A blank label falls back to the package name, as does any error.
			if (label != null && FmUtil.isNotBlank(label.toString())) {
				return label.toString();
			}
		} catch (Exception e) {
			// 取包名
		}
		return packageName;
	}

	/**
	 * JSON报文处理
	 */
	private static class JsonMsgProcess implements IMsgProcess {

		@Override
		public String getMsgType() {
			return "json";
		}

		@Override
		public String msgFormat(Object msg) throws FmException {
			// Strings pass through unchanged, with no JSON check.
			if (msg instanceof String) {
				return (String) msg;
			}
			try {
				Map map;
				if (msg instanceof Map) {
					map = (Map) msg;
				} else {
					map = new HashMap<String, Object>();
					// A bean becomes a map of all its non-static fields, superclasses included.
					BeanToMapUtil.beanToMap(msg, map);
				}
				JSONObject json = new JSONObject();
				MapToJsonUtil.formatMap(map, json);
				return json.toString();
			} catch (Exception e) {
				// Any conversion error becomes code 999997, the same code JsonUtil uses.
				throw new FmException("999997");
			}
		}

		@Override
		public <T> List<T> msgUnFormat(String msg, Class<T> clazz) throws FmException {
			return JsonUtil.jsonToObject(msg, clazz);
		}
	}
}
