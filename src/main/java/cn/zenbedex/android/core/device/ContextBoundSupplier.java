package cn.zenbedex.android.core.device;

import android.content.Context;

import cn.zenbedex.android.core.callback.ThrowingCallable;

final class ContextBoundSupplier implements ThrowingCallable {

	private final Context context;

	private ContextBoundSupplier(Context context) {
		this.context = context;
	}

	static ContextBoundSupplier create(Context context) {
		return new ContextBoundSupplier(context);
	}

	@Override
	public Object call() {
		return ProviderBridge.queryDeviceInfo(context);
	}
}
