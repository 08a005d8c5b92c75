package com.torvatec.ifm.core.iface.abst;

import android.content.Context;

import com.torvatec.ifm.core.util.FmUtil;

import java.util.Map;

/**
 * 系统崩溃处理
 */
public abstract class AbsSysFalatProcess {


    /**
     * 系统崩溃处理
     *
     * @param ctx    Context
     * @param ex     系统异常
     * @throws Exception 异常
     */
    public void sysFalatProcess(Context ctx, Throwable ex) throws Exception {
        // Device information is collected before processHanlder runs. An exception thrown here
        // reaches the uncaught-exception handler's fallback.
        Map<String, String> datas = FmUtil.collectDeviceInfo(ctx);
        processHanlder(datas, ctx, ex);
    }

    /**
     * 具体处理
     *
     * @param datas  App配置信息
     * @param ctx    Context
     * @param ex     系统异常
     *
     * @throws Exception 异常
     */
    public abstract void processHanlder(Map<String, String> datas, Context ctx, Throwable ex) throws Exception;
}
