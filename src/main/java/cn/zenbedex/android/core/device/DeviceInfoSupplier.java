/*
 * A stateless shared instance that, when called, returns ProviderFactory's device info and lets
 * its exceptions pass through.
 */
package cn.zenbedex.android.core.device;

import cn.zenbedex.android.core.callback.ThrowingCallable;

final class DeviceInfoSupplier implements ThrowingCallable {
  private static DeviceInfoSupplier instance = new DeviceInfoSupplier();

  static DeviceInfoSupplier getInstance() {
    return instance;
  }

  @Override
  public Object call() throws Throwable {
    return ProviderFactory.deviceInfo();
  }
}
