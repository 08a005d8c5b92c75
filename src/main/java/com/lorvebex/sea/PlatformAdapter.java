/*
 * Abstract base for version-specific adapters that expose getVersion and apply(dexFile,
 * versionCode). The static create method picks the subclass from Build.VERSION.SDK_INT. On API 22
 * and above it also reads the ro.build.version.preview_sdk system property by calling
 * android.os.SystemProperties.get reflectively.
 */
package com.lorvebex.sea;

import org.apache.commons.lang3.reflect.MethodUtils;
import android.content.Context;
import android.os.Build;

import java.io.File;

public abstract class PlatformAdapter {

    public Object impl;

    public abstract String getVersion();

    public abstract void apply(File dexFile, int versionCode);

    public PlatformAdapter(Context context) {
    }

    // 按系统版本选择实现
    public static PlatformAdapter create(Context context) {
        int currentSdk = Build.VERSION.SDK_INT;
        // Mapping: 22 and above gives Api22 or Preview, 21 gives Api21, 17–20 gives Api17, 16
        // gives Api16, and every lower level gives Legacy. Example: SDK 19 fails currentSdk < 17
        // || currentSdk > 20, so the final else returns Api17PlatformAdapter.
        if (currentSdk >= 22) {
            String bootIds = "";
            try {
                if (ReflectUtil.cachedClass == null) {
                    ReflectUtil.cachedClass = Class.forName("android.os.SystemProperties");
                }
                // A failed reflective read is printed and treated as not-preview, because bootIds
                // keeps its empty default. An unset property returns that same empty default.
                String previewSdk = (String) MethodUtils.invokeStaticMethod(ReflectUtil.cachedClass, "get", new Object[]{"ro.build.version.preview_sdk", bootIds});
                bootIds = previewSdk;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if ("1".equals(bootIds)) {
                return new PreviewSdkPlatformAdapter(context);
            }
            return new Api22PlatformAdapter(context);
        } else if (currentSdk >= 21) {
            return new Api21PlatformAdapter(context);
        } else if (currentSdk < 17 || currentSdk > 20) {
            if (currentSdk == 16) {
                return new Api16PlatformAdapter(context);
            } else if (currentSdk >= 14 && currentSdk <= 15) {
                return new LegacyPlatformAdapter(context);
            } else if (currentSdk < 11 || currentSdk > 13) {
                if (currentSdk < 9 || currentSdk > 10) {
                    return new LegacyPlatformAdapter(context);
                }
                return new LegacyPlatformAdapter(context);
            } else {
                return new LegacyPlatformAdapter(context);
            }
        } else {
            return new Api17PlatformAdapter(context);
        }
    }

}
