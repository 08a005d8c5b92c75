/*
 * Base for IEncrypt implementations that holds the shared cipher names, default RSA keys and text
 * encoding. It builds AES keys from caller bytes or from DEFAULT_AES_KEY. The encoding is a static
 * field, so calling setEncCodeing on any instance changes it for all of them.
 */
package com.torvatec.ifm.core.iface.abst;

import com.torvatec.ifm.core.exception.FmException;
import com.torvatec.ifm.core.iface.IEncrypt;

import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;

import javax.crypto.spec.SecretKeySpec;

/**
 * 加密
 */
public abstract class AbsEncrypt implements IEncrypt {

    public static final String AES_ALGORITHM = "AES";
    public static final String AES_ALGORITHM_ECB = "AES/ECB/PKCS7Padding";
    public static final String DES_ALGORITHM = "DESede";
    public static final String PBE_ALGORITHM = "PBEWITHMD5andDES";

    /**
     * 默认密钥
     */
    public static RSAPrivateKey DEFAULT_RSA_PRIVATE_KEY;

    /**
     * 默认密钥
     */
    public static RSAPublicKey DEFAULT_RSA_PUBLIC_KEY;

    /**
     * 编码
     */
    public static String encCodeing = "UTF-8";


    /**
     * 得到AES密钥
     *
     * @param pswBytes 密码
     * @return SecretKeySpec
     * @throws FmException 异常
     */
    public SecretKeySpec getAesKey(byte[] pswBytes) throws FmException {

        SecretKeySpec secretKeySpecDhie = null;

        // Caller bytes must be exactly as long as DEFAULT_AES_KEY, otherwise an FmException is
        // thrown; null selects the default key bytes.
        if (pswBytes != null) {
            if (pswBytes.length == AbsEncrypt.DEFAULT_AES_KEY.length) {
                secretKeySpecDhie = new SecretKeySpec(pswBytes, AbsEncrypt.AES_ALGORITHM);
            } else {
                throw new FmException("AES机密key长度必须为：" + AbsEncrypt.DEFAULT_AES_KEY.length);
            }
        } else {
            secretKeySpecDhie = new SecretKeySpec(AbsEncrypt.DEFAULT_AES_KEY, AbsEncrypt.AES_ALGORITHM);
        }
        return secretKeySpecDhie;
    }

    @Override
    public synchronized String getEncCodeing() {
        return encCodeing;
    }

    @Override
    public synchronized void setEncCodeing(String encCodeing) {
        // A null argument is ignored and the previous encoding is kept.
        if (encCodeing != null) {
            AbsEncrypt.encCodeing = encCodeing;
        }
    }


}
