package com.lorvebex.sea;


/**
 * 隐私开关：禁用时不做需要隐私授权的检测，与 WxgzHellper.isAccessPrivacy() 同步。
 */
public class PrivacyConfig {
    public boolean disabled;

    public static class InstanceHolder {
        /**
         * The holder class defers creation until first access, giving one shared instance per
         * process.
         */
        public static final PrivacyConfig instance = new PrivacyConfig();
    }

}
