/*
 * Holds a Context and a WifiManager so that call() can later pass both to
 * ProviderBridge.getWifiMac. The caller supplies the WifiManager; it is not looked up from the
 * Context.
 */
package cn.zenbedex.android.core.device;

import android.content.Context;
import android.net.wifi.WifiManager;

import cn.zenbedex.android.core.callback.ThrowingCallable;

final class WifiMacSupplier implements ThrowingCallable {
    private final WifiManager wifiManager;
    private final Context context;
    
    private WifiMacSupplier(final Context context, final WifiManager wifiManager) {
        this.wifiManager = wifiManager;
        this.context = context;
    }
    
    /**
     * The only way to build one, since the constructor is private.
     */
    public static WifiMacSupplier create(final Context context, final WifiManager wifiManager) {
        return new WifiMacSupplier(context, wifiManager);
    }
    
    @Override
    public Object call() {
        return ProviderBridge.getWifiMac(this.context, this.wifiManager);
    }
}
