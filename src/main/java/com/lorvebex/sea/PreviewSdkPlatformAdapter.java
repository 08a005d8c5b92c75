package com.lorvebex.sea;

import android.content.Context;

/**
 * 补丁 dex 加载（preview）。
 */
public class PreviewSdkPlatformAdapter extends LegacyPlatformAdapter {
    public PreviewSdkPlatformAdapter(Context context) {
        super(context);
    }

    @Override
    public String getVersion() {
        // Only the version label differs; loading behaviour is inherited unchanged.
        return "preview";
    }
}
