package com.baidu.security.engine.api.log;

/**
 * 引擎缓存的日志标签。
 */
public class EngineLog {
    public static final String TAG = "AvpEngine";
}
