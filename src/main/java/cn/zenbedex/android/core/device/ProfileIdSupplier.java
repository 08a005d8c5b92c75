/*
 * A stateless shared instance that, when called, returns ProviderFactory.profileId() and lets its
 * exceptions pass through.
 */
package cn.zenbedex.android.core.device;

import cn.zenbedex.android.core.callback.ThrowingCallable;

final class ProfileIdSupplier  implements ThrowingCallable {
  private static ProfileIdSupplier instance = new ProfileIdSupplier();

  static ProfileIdSupplier getInstance() {
    return instance;
  }

  @Override
  public Object call() throws Throwable {
    return ProviderFactory.profileId();
  }
}
