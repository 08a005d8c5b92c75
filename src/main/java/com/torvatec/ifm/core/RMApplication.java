/*
 * Base Application that stores itself as the static instance, runs CoreUtil.initApp with the
 * application context and package name, and then calls the subclass hook onCreate(Context).
 */
package com.torvatec.ifm.core;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.torvatec.ifm.core.util.CoreUtil;

/**
 * 说明：APK运行 Application
 *
 */
public abstract class RMApplication extends Application {
	private static RMApplication instance;

	@Override
	public void onCreate() {
		super.onCreate();
		Context mcontext=getApplicationContext();
		// Stored first, so getInstance already returns this object while initApp and the hook run.
		setInstance(this);
		try {
			CoreUtil.initApp(mcontext,getPackageName());
			onCreate(mcontext);
		} catch (Exception e) {
			// A failure is only logged under tag START; the app keeps starting.
			Log.e("START", e.getMessage(), e);
		}
	}

	public abstract void onCreate(Context context) throws Exception;


	public static RMApplication getInstance() {
		return instance;
	}


	public static synchronized void setInstance(RMApplication instance) {
		RMApplication.instance = instance;
	}




}
