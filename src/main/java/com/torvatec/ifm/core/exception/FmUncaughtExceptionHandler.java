/*
 * Installs itself as the default handler for uncaught throwables on all threads and passes each
 * one to a crash processor. It uses the class named by the
 * "uncaught.exception.handler.falatprocess" system property when that is set and ClassUtil returns
 * an instance, and DefaultSysFalatProcess otherwise. Call getInstance and then init, so the
 * Context is stored before a crash arrives.
 */
package com.torvatec.ifm.core.exception;

import android.content.Context;

import com.torvatec.ifm.core.defaultset.DefaultSysFalatProcess;
import com.torvatec.ifm.core.iface.abst.AbsSysFalatProcess;
import com.torvatec.ifm.core.util.ClassUtil;
import com.torvatec.ifm.core.util.FmUtil;
import com.torvatec.ifm.core.util.PropertiesUtil;

public class FmUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

    private final Thread.UncaughtExceptionHandler mDefaultHandler;
    private static FmUncaughtExceptionHandler handler;
    private Context mContext;

    private FmUncaughtExceptionHandler() {
        // Captured before init replaces the default, so the previous handler stays reachable as a
        // fallback.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    /**
     * 得到单例对象
     *
     * @return FmUncaughtExceptionHandler
     */
    public static FmUncaughtExceptionHandler getInstance() {
        // Creates the instance on the first call and returns that same object afterwards.
        if (handler == null) {
            handler = new FmUncaughtExceptionHandler();
        }
        return handler;
    }

    /**
     * 初始化
     *
     * @param ctx Context
     */
    public void init(Context ctx) {
        mContext = ctx;
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            handleException(ex);
        } catch (Exception e) {
            // Runs only if crash processing itself threw, and passes on the original throwable,
            // not the processing failure. With no earlier handler, nothing further happens.
            if (mDefaultHandler != null) {
                mDefaultHandler.uncaughtException(thread, ex);
            }
        }
    }

    private void handleException(Throwable ex) throws Exception {
        if (ex == null) {
            return;
        }
        String sysFalatProcess = PropertiesUtil.getSysProValue("uncaught.exception.handler.falatprocess");
        AbsSysFalatProcess absSysFalatProcess = null;
        try {
            if (FmUtil.isNotBlank(sysFalatProcess)) {
                absSysFalatProcess = ClassUtil.getInstance(sysFalatProcess, AbsSysFalatProcess.class);
            }
            // A null result from ClassUtil leads to the default processor, just as an unset
            // property does.
            if (absSysFalatProcess != null) {
                absSysFalatProcess.sysFalatProcess(mContext, ex);
            } else {
                new DefaultSysFalatProcess().sysFalatProcess(mContext, ex);
            }
        } catch (Exception e) {
            throw e;
        }

    }
}
