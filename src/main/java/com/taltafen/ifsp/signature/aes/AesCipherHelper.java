/*
 * Gets the Cipher used for AES work by handing the transformation string straight to
 * RsaCipherHelper.getCipher, so AES and RSA cipher lookup share one code path. getCipher does not
 * read defaultMode, so callers must always pass the transformation themselves, as AesCrypto does
 * with each enum value.
 */
package com.taltafen.ifsp.signature.aes;

import com.taltafen.ifsp.signature.cert.RsaCipherHelper;
import com.taltafen.ifsp.signature.enums.IfspSdkSignAtureTypeParamEnum;

import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * *****************************************************
 *
 * @description 用于AES加解密时获取Cipher的帮助类
 * *****************************************************
 */
public class AesCipherHelper {

    /**
     * 工具log
     */
    private static Logger       logger      = LoggerFactory.getLogger(AesCipherHelper.class);

    /**
     * 默认模式
     */
    public static String                defaultMode     = IfspSdkSignAtureTypeParamEnum.AESECBPKCS7.getValue();


    /**
     * <pre>*****************************************************
     * 根据cipher的类型，获取使用模式组装的cipher对象
     * <pre>
     * <pre>
     * @param cipherType 加密模式
     * @return Cipher
     * @throws NoSuchAlgorithmException 算法没有找到 请确认算法是否正确
     * @throws NoSuchPaddingException  补码没有找到 或 请确认算法是否正确
     * @throws NoSuchProviderException 提供者没有找到
     * ******************************************************
     * </pre>
     */
    public static Cipher getCipher(String cipherType) throws NoSuchAlgorithmException,NoSuchPaddingException, NoSuchProviderException {
        // Nothing is checked or cached before delegating; the three checked exceptions declared
        // here are exactly those of RsaCipherHelper.getCipher, and they reach AesCrypto unchanged.
        return RsaCipherHelper.getCipher(cipherType);
    }
}
