package com.torvatec.ifm.core.iface;

import com.torvatec.ifm.core.util.PropertiesUtil;

import org.bouncycastle.util.encoders.Hex;

/**
 * 加密接口
 */
public interface IEncrypt {

    /**
     * 默认AES密钥(16 bytes; also the IV when no key is given), from the settings
     */
    byte[] DEFAULT_AES_KEY = Hex.decode(PropertiesUtil.getSysProValue("iFinMobile.encrypt.aesKey"));

    /**
     * 默认DESede密钥(24 bytes), from the settings
     */
    byte[] DEFAULT_DESEDE_KEY = Hex.decode(PropertiesUtil.getSysProValue("iFinMobile.encrypt.desedeKey"));

    /**
     * DESede向量(8 bytes), from the settings
     */
    byte[] DEFAULT_DESEDE_IV = Hex.decode(PropertiesUtil.getSysProValue("iFinMobile.encrypt.desedeIv"));

    /**
     * The key constants above are decoded on first access, so the settings must already be loaded
     * by then.
     */
    String encrypt(String ss) throws Exception;

    String decrypt(String ss) throws Exception;

    /**
     * What type key must have is left to each implementation.
     */
    String encrypt(String ss, Object key) throws Exception;

    String decrypt(String ss, Object key) throws Exception;

    String getEncryptName();

    int getKeyLen();

    String getEncCodeing();

    void setEncCodeing(String encCodeing);
}
