/*
 * A callable that keeps a context and passes it to ProviderFactory.fromContext only when invoked.
 * Each call repeats that lookup.
 */
package cn.zenbedex.android.core.device;

import android.content.Context;

import cn.zenbedex.android.core.callback.ThrowingCallable;

final class ContextSupplier implements ThrowingCallable {
  private final Context context;

  private ContextSupplier(Context paramContext) {
    this.context = paramContext;
  }

  static ContextSupplier create(Context paramContext) {
    return new ContextSupplier(paramContext);
  }

  @Override
  public Object call() {
    return ProviderFactory.fromContext(this.context);
  }
}
