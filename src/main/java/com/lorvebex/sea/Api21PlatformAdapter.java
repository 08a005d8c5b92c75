package com.lorvebex.sea;

import android.content.Context;

/**
 * 补丁 dex 加载（api21）。
 */
public class Api21PlatformAdapter extends LegacyPlatformAdapter {
    public Api21PlatformAdapter(Context context) {
        super(context);
    }

    @Override
    public String getVersion() {
        // A fixed tag for this adapter. Loading itself is inherited from LegacyPlatformAdapter.
        return "api21";
    }
}
