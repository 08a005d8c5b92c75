/*
 * A callable that keeps a context and, when called, hands it to ProviderFactory.backgroundTask.
 * This defers that work until the caller invokes it.
 */
package cn.zenbedex.android.core.device;

import android.content.Context;

import cn.zenbedex.android.core.callback.ThrowingCallable;

final class BackgroundSupplier implements ThrowingCallable {
  private Context context;

  private BackgroundSupplier(Context paramContext) {
    this.context = paramContext;
  }

  public static BackgroundSupplier of(Context paramContext) {
    return new BackgroundSupplier(paramContext);
  }

  @Override
  public Object call() {
    return ProviderFactory.backgroundTask(this.context);
  }
}
