package cn.zenbedex.android.core.device;

import android.content.Context;

import cn.zenbedex.android.core.callback.ThrowingCallable;

/**
 * A callable that holds a context and passes it to ProviderFactory.contextSettingsId only when
 * invoked. Each call repeats that lookup.
 */
final class SettingsIdSupplier implements ThrowingCallable {
  private final Context context;

  private SettingsIdSupplier(Context paramContext) {
    this.context = paramContext;
  }

  static SettingsIdSupplier create(Context paramContext) {
    return new SettingsIdSupplier(paramContext);
  }

  @Override
  public Object call() {
    return ProviderFactory.contextSettingsId(this.context);
  }
}
