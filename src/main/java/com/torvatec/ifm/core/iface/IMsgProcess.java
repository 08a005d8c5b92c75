package com.torvatec.ifm.core.iface;

import com.torvatec.ifm.core.exception.FmException;

import java.util.List;

/**
 * 消息处理
 */
public interface IMsgProcess {
    /**
     * 消息处理方式
     *
     * @return String 类型
     */
    String getMsgType();

    /**
     * 消息包装
     *
     * @param msg Object类型对象
     * @return String
     * @throws FmException 异常
     */
    String msgFormat(Object msg) throws FmException;

    /**
     * 消息解析
     *
     * @param msg   消息
     * @param clazz 类型
     * @return java.util.List<T>
     * @throws FmException 异常
     */
    <T> List<T> msgUnFormat(String msg, Class<T> clazz) throws FmException;

}
