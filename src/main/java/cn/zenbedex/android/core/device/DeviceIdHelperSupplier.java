/*
 * A callable that returns ProviderFactory.deviceIdHelper() each time it is invoked, so callers can
 * defer that lookup.
 */
package cn.zenbedex.android.core.device;

import cn.zenbedex.android.core.callback.ThrowingCallable;

final class DeviceIdHelperSupplier  implements ThrowingCallable {

  private DeviceIdHelperSupplier() {
  }

  public static DeviceIdHelperSupplier create() {
    return new DeviceIdHelperSupplier();
  }

  @Override
  public Object call() {
    return ProviderFactory.deviceIdHelper();
  }
}
