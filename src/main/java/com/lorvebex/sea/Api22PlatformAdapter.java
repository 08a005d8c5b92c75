package com.lorvebex.sea;

import android.content.Context;

/**
 * 补丁 dex 加载（api22）。
 */
public class Api22PlatformAdapter extends LegacyPlatformAdapter {
    public Api22PlatformAdapter(Context context) {
        super(context);
    }

    @Override
    public String getVersion() {
        // A fixed tag for this adapter. Loading itself is inherited from LegacyPlatformAdapter.
        return "api22";
    }
}
