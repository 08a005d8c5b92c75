package cn.zenbedex.android.core.device;

import cn.zenbedex.android.core.callback.ThrowingCallable;

final class RootStateSupplier implements ThrowingCallable {
	private RootStateSupplier() {
	}

	static RootStateSupplier create() {
		return new RootStateSupplier();
	}

	@Override
	public Object call() {
		return ProviderBridge.queryRootState();
	}
}
