package com.lorvebex.sea;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 每个线程一个日期格式。
 */
public class DateFormatHolder {
    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own instance.
     */
    public static final ThreadLocal<SimpleDateFormat> formats = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        }
    };
    /**
     * An alias of formats that refers to the same object.
     */
    public static final ThreadLocal<SimpleDateFormat> DATE_FORMAT = formats;
}
