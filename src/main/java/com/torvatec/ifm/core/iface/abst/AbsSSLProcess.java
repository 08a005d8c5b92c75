package com.torvatec.ifm.core.iface.abst;

/**
 * SSL
 */
public abstract class AbsSSLProcess {

    /**
     * 初始化
     *
     * @throws Exception 异常
     */
    public abstract void initSSL() throws Exception;

}
