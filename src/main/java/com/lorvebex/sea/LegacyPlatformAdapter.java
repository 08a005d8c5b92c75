package com.lorvebex.sea;

import android.content.Context;

import dalvik.system.DexClassLoader;

import java.io.File;

/**
 * 按系统版本加载补丁 dex 的实现：dex 以应用的类加载器为父加载器载入，结果放在 impl。
 */
public class LegacyPlatformAdapter extends PlatformAdapter {
    public final Context context;

    public LegacyPlatformAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public String getVersion() {
        return "legacy";
    }

    @Override
    public void apply(File dexFile, int versionCode) {
        File out = context.getDir("dex_" + versionCode, Context.MODE_PRIVATE);
        impl = new DexClassLoader(dexFile.getAbsolutePath(), out.getAbsolutePath(), null, context.getClassLoader());
    }
}
