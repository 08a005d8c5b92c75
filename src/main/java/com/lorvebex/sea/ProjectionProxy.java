/*
 * Intercepts five screen-projection method names, each mapped to its own ProjectionHandler
 * instance built with this interceptor's context. When a hooked method runs, the handler passes
 * the Method to the outer instance's reportCall and then returns false from onInvoke.
 */
package com.lorvebex.sea;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * 屏幕投影服务的拦截器。
 * <p>
 * 为 start、stop、canProjectAudio、canProjectVideo、canProjectSecureVideo
 * 注册 ProjectionHandler。
 * </p>
 */
public class ProjectionProxy extends Interceptor {

    public ProjectionProxy(Context ctx) {
        super(ctx);
    }

    @Override
    public void registerHooks() {
        hooks.put("start", new ProjectionHandler(context));
        hooks.put("stop", new ProjectionHandler(context));
        hooks.put("canProjectAudio", new ProjectionHandler(context));
        hooks.put("canProjectVideo", new ProjectionHandler(context));
        hooks.put("canProjectSecureVideo", new ProjectionHandler(context));
    }

    /**
     * 屏幕投影 Hook：调用时交给外部类的 reportCall 处理，返回 false。
     */
    public class ProjectionHandler extends BaseHookMethod {

        public ProjectionHandler(Context ctx) {
            super(ctx);
        }

        @Override
        public boolean onInvoke(Object proxy, Method method, Object[] args) {
            ProjectionProxy.this.reportCall(method);
            return false;
        }
    }
}
