package com.baidu.security.common;

import java.util.Locale;

/**
 * 网络层的日志标签和语言地区（如 zh-cn）。
 */
public class AppConstants {
    public static final String LOG_TAG = "AvpNet";
    /**
     * For example, locale zh_CN becomes "zh-cn". It is computed once at class load, so later
     * locale changes are not picked up unless the field is reassigned.
     */
    public static String LOCALE = Locale.getDefault().toString().replace('_', '-').toLowerCase(Locale.US);
}
