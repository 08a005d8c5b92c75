package cn.zenbedex.android.core.device;

import android.content.Context;
import android.telephony.TelephonyManager;

import cn.zenbedex.android.core.callback.ThrowingCallable;

/**
 * A callable that captures a context and a TelephonyManager so that ProviderFactory.fromTelephony
 * can run with both later. No telephony query happens at construction.
 */
final class TelephonySupplier  implements ThrowingCallable {
  private final TelephonyManager telephony;
  private final Context context;

  private TelephonySupplier(Context paramContext, TelephonyManager paramTelManager) {
    this.context = paramContext;
    this.telephony = paramTelManager;
  }

  static TelephonySupplier of(Context paramContext, TelephonyManager paramTelManager) {
    return new TelephonySupplier(paramContext, paramTelManager);
  }

  /**
   * Each invocation repeats the lookup, using the same context and manager given to of.
   */
  @Override
  public Object call() {
    return ProviderFactory.fromTelephony(this.context, this.telephony);
  }
}
