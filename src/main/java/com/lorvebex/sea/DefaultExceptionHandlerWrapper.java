package com.lorvebex.sea;

/**
 * 崩溃日志发送的回调类型。
 */
public class DefaultExceptionHandlerWrapper {
    /**
     * Declares no methods and serves only as a type.
     */
    public interface Callback {
    }
}
