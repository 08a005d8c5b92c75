/*
 * Declares the enums that the scan engine API uses to report how initialization ended and what
 * state the engine is in.
 */
package com.baidu.security.engine.api;

public interface ScanEngineTypes {
    // 初始化结果
    enum InitResult {
        SUCCESS,//成功
        FAIL_ALREADY_INIT,//已经初始化过了
        FAIL_ENGINE_ERROR,//引擎报错
        FAIL_LOCAL_LIB_ERROR//本地lib库报错
    }
    // 引擎状态
    enum EngineState {
        STATE_IDLE,// 引擎闲置
        STATE_SCANNING,
        STATE_NOT_WORKING,
        STATE_ENGINE_ERROR
    }
}
