package com.lorvebex.sea;

/**
 * 接收请求参数的一方。
 */
public interface ParamSink {
    /**
     * Adds one named parameter to the request being built.
     */
    void addParam(String name, Object value);
}
