package com.lorvebex.sea;

import com.ixnetec.sdk.WxgzHellper;

/**
 * 崩溃上报地址。
 */
public class ConfigUtil {
    /**
     * Gives the same URL that CheckController uses for type 16, built from the current base path.
     */
    public static String getConfigKey() {
        return WxgzHellper.getInstance().getPath() + "/publicLog/appCollapse";
    }
}
