/*
 * Supplies what BaseServiceProvider needs to wrap the system "telecom" service. That is the
 * service name, a client interface, and a TelecomHandler as the interceptor. The client interface
 * is built by passing the service's binder to the ITelecomService stub's asInterface through
 * reflection. @SneakyThrows lets reflection failures, such as a missing class, propagate
 * unchecked.
 */
package com.lorvebex.sea;

import android.content.Context;
import android.os.IBinder;

import lombok.SneakyThrows;

public class TelecomServiceProvider extends BaseServiceProvider {

    public TelecomServiceProvider(Context context) {
        super(context);
    }

    @Override
    public String getServiceName() {
        return "telecom";
    }

    @Override
    @SneakyThrows
    public Object getServiceInterface() {
        //获取"telecom"服务的Binder
        IBinder binder = ServiceManagerHelper.getServiceBinder("telecom");
        //获取ITelecomService服务端Class
        Class<?> ipmsClass = Class.forName("com.android.internal.telecom.ITelecomService$Stub");
        //调用服务端代码中的静态方法asInterface来获取ITelecomService客户端代码
        return ReflectionUtils.invokeStatic(ipmsClass, "asInterface", binder);
    }

    @Override
    public Interceptor createHandler() {
        return new TelecomHandler(context);
    }



}
