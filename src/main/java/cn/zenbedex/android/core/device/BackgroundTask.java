package cn.zenbedex.android.core.device;

import android.content.Context;

class BackgroundTask implements Runnable {
	final DeviceIdHelper owner;
	final Context context;

	BackgroundTask(DeviceIdHelper ownerThis, Context capturedContext) {
		owner = ownerThis;
		context = capturedContext;
	}

	@Override
	public void run() {
		try {
			DeviceIdHelper.writeStoredId(context, owner.cachedId);
		} catch(Exception ignore) {
		}
	}
}
