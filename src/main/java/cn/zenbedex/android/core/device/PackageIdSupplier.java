package cn.zenbedex.android.core.device;

import android.content.Context;

import cn.zenbedex.android.core.callback.ThrowingCallable;

final class PackageIdSupplier implements ThrowingCallable {

	private final Context context;

	private PackageIdSupplier(Context context) {
		this.context = context;
	}

	static PackageIdSupplier create(Context context) {
		return new PackageIdSupplier(context);
	}

	@Override
	public Object call() {
		return ProviderBridge.queryPackageId(context);
	}
}
