package cn.zenbedex.android.core.device;

import android.content.Context;

import cn.zenbedex.android.core.callback.ThrowingCallable;

final class BluetoothAddressSupplier implements ThrowingCallable {
	private final Context context;

	private BluetoothAddressSupplier(Context context) {
		this.context = context;
	}

	static BluetoothAddressSupplier create(Context context) {
		return new BluetoothAddressSupplier(context);
	}

	@Override
	public Object call() {
		return ProviderBridge.queryBluetoothAddress(context);
	}
}
