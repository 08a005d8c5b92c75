package cn.zenbedex.android.core.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import cn.zenbedex.android.core.callback.ThrowingCallable;

/**
 * A callable that captures a context with the connectivity and Wi-Fi managers so that
 * ProviderFactory.fromNetwork can run later with all three. Nothing is queried when it is built;
 * each call performs the lookup again with the same references.
 */
final class NetworkSupplier implements ThrowingCallable {
  private Context context;
  private ConnectivityManager connectivity;
  private WifiManager wifi;

  private NetworkSupplier(Context paramContext, ConnectivityManager paramConnectivityManager,
      WifiManager paramWifiManager) {
    this.context = paramContext;
    this.connectivity = paramConnectivityManager;
    this.wifi = paramWifiManager;
  }

  static NetworkSupplier of(Context paramContext,
      ConnectivityManager paramConnectivityManager, WifiManager paramWifiManager) {
    return new NetworkSupplier(paramContext, paramConnectivityManager, paramWifiManager);
  }

  /**
   * The context and both managers are passed exactly as they were given to of.
   */
  @Override
  public Object call() {
    return ProviderFactory.fromNetwork(this.context, this.connectivity, this.wifi);
  }
}
