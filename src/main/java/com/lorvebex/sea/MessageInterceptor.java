/*
 * Puts one MessageMethodHook into the inherited hooks map under each of four message method names.
 * Each hook reports the intercepted method through reportHook and returns false. hookKey returns
 * "msg" for every method.
 */
package com.lorvebex.sea;

import android.content.Context;

import java.lang.reflect.Method;

public class MessageInterceptor extends AbstractHookModule {

    /**
     * An inner, non-static class, so that each hook can call reportHook on its enclosing
     * interceptor.
     */
    public class MessageMethodHook extends BaseHookMethod {
        public MessageMethodHook(Context context) {
            super(context);
        }

        @Override
        public boolean invokeHook(Object obj, Method method, Object[] args) {
            MessageInterceptor.this.reportHook(method);
            return false;
        }
    }

    public MessageInterceptor(Context context) {
        super(context);
    }

    @Override // com.lorvebex.sea.AbstractHookModule
    public void registerHooks() {
        this.hooks.put("sendMessage", new MessageMethodHook(this.context));
        this.hooks.put("downloadMessage", new MessageMethodHook(this.context));
        this.hooks.put("deleteStoredMessage", new MessageMethodHook(this.context));
        this.hooks.put("sendStoredMessage", new MessageMethodHook(this.context));
    }

    @Override // com.lorvebex.sea.AbstractHookModule
    public String hookKey(Method method) {
        return "msg";
    }
}
