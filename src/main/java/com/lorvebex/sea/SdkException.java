/*
 * Unchecked exception carrying a message, with four predefined messages: unsupported SDK level,
 * null application context, null app key, and initialisation off the UI thread.
 */
package com.lorvebex.sea;

/**
 * SDK异常封装类
 */
public class SdkException extends RuntimeException
{
    public static final String MINSDK_JELLY_BEAN = "威胁感知不支持Android SDK 16（Android 4.1）以下版本！";

    public static final String APPLICATION_CONTEXT_IS_NULL = "Application context is null.";

    public static final String APPKEY_IS_NULL = "appKey is null.";

    public static final String INIT_NOT_UITHREAD = "initialize not in ui thread !";

    public SdkException(String detailMessage)
    {
        super(detailMessage);
    }
}
