/*
 * A callable that returns ProviderFactory.preferenceStore() on each invocation, so creation can be
 * deferred.
 */
package cn.zenbedex.android.core.device;

import cn.zenbedex.android.core.callback.ThrowingCallable;

final class PreferenceStoreSupplier  implements ThrowingCallable {

  private PreferenceStoreSupplier() {
  }

  public static PreferenceStoreSupplier create() {
    return new PreferenceStoreSupplier();
  }

  @Override
  public Object call() {
    return ProviderFactory.preferenceStore();
  }
}
