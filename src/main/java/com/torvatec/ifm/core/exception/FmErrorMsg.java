/*
 * Keeps a process-wide table that maps error codes to message text. Callers fill it through
 * addMessageInfo and read it through getMessageInfo and isMsgInfo. A lookup of an unregistered
 * code falls back to the text stored under SYSTEM_ERROR, so that entry should be registered before
 * any lookup; without it the fallback returns null.
 */
package com.torvatec.ifm.core.exception;

import java.util.HashMap;
import java.util.Map;

/**
 * 异常信息
 */
public class FmErrorMsg {

    /**
     * 特殊错误码-成功错误码
     */
    public static final String SYSTEM_SUCCESS = "000000";
    /**
     * 特殊错误码-系统错误码-通常为不处理之外情况
     */
    public static final String SYSTEM_ERROR = "999999";
    /**
     * 错误码 999999
     */
    public static final String MESSAGE_CODE_999999 = "999999";
    /**
     * 错误码 999998
     */
    public static final String MESSAGE_CODE_999998 = "999998";
    /**
     * 错误码 999997
     */
    public static final String MESSAGE_CODE_999997 = "999997";
    /**
     * 错误码 999996
     */
    public static final String MESSAGE_CODE_999996 = "999996";
    /**
     * 错误码 999995
     */
    public static final String MESSAGE_CODE_999995 = "999995";
    /**
     * 错误码 999994
     */
    public static final String MESSAGE_CODE_999994 = "999994";
    /**
     * 错误码 888888
     */
    public static final String MESSAGE_CODE_888888 = "888888";
    /**
     * 错误码 888887
     */
    public static final String MESSAGE_CODE_888887 = "888887";

    /**
     * Starts empty and nothing in this class adds entries, so every message comes from
     * addMessageInfo calls, and all callers share the same map.
     */
    private static Map<String, String> ERROR_MESSAGE_INFO = new HashMap<String, String>();

    /**
     * 获取错误信息(根据错误码)
     *
     * @param errorCode 错误码
     * @return 错误信息
     */
    public static String getMessageInfo(String errorCode) {
        // Example: with only "999999" registered, getMessageInfo("123456") returns the "999999"
        // text.
        if (ERROR_MESSAGE_INFO.containsKey(errorCode))
            return ERROR_MESSAGE_INFO.get(errorCode);
        else
            return ERROR_MESSAGE_INFO.get(SYSTEM_ERROR);
    }

    /**
     * 添加系统配置错误信息
     *
     * @param errorCode 错误码
     * @param errorInfo 错误信息
     */
    public static void addMessageInfo(String errorCode, String errorInfo) {
        // Replaces any text already stored under the same code.
        ERROR_MESSAGE_INFO.put(errorCode, errorInfo);
    }

    /**
     * 是否为数据配置错误码配置
     *
     * @param errorCode 错误码
     * @return true or false
     */
    public static boolean isMsgInfo(String errorCode) {
        // FmException relies on this check to decide whether its argument is a registered code or
        // the message text itself.
        if (ERROR_MESSAGE_INFO.containsKey(errorCode)) {
            return true;
        }
        return false;
    }
}
