package cn.zenbedex.android.core.device;

import android.content.Context;

import cn.zenbedex.android.core.callback.ThrowingCallable;

final class SettingsValueSupplier implements ThrowingCallable {

	private Context context;

	private SettingsValueSupplier(Context context) {
		this.context = context;
	}

	public static SettingsValueSupplier create(Context context) {
		return new SettingsValueSupplier(context);
	}

	@Override
	public Object call() {
		return ProviderBridge.querySettingsValue(context);
	}
}
