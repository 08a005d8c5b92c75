/*
 * A stateless shared instance that, when called, returns ProviderFactory.lastResort() and lets its
 * exceptions pass through.
 */
package cn.zenbedex.android.core.device;

import cn.zenbedex.android.core.callback.ThrowingCallable;

final class LastResortSupplier  implements ThrowingCallable {

  private static LastResortSupplier instance = new LastResortSupplier();

  static LastResortSupplier getInstance() {
    return instance;
  }

  @Override
  public Object call() throws Throwable {
    return ProviderFactory.lastResort();
  }
}
