/*
 * Encrypts and decrypts strings with AES. The shorter encrypt and decrypt overloads fill in the
 * AESECBPKCS7 mode and defaultIv, then call the full overload. The full overload checks its inputs
 * and turns the text and key into bytes with the caller's charset. doEncrypt gets a Cipher through
 * AesCipherHelper, sets it up for the chosen mode (with an IV only for CBC), runs doFinal and
 * Base64-encodes the result; doDecrypt undoes these steps in reverse order. The static block
 * registers a provider once, before any of this runs. Bad input gives a null result, and JCE or
 * charset failures are wrapped in IfspSdkAESException.
 */
package com.taltafen.ifsp.signature.aes;

import com.taltafen.ifsp.signature.cert.RsaCipherHelper;
import com.taltafen.ifsp.signature.cert.SignatureHelper;
import com.taltafen.ifsp.signature.enums.IfspSdkSignAtureTypeEnums;
import com.taltafen.ifsp.signature.enums.IfspSdkSignAtureTypeParamEnum;
import com.taltafen.ifsp.signature.util.StringUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * aes加解密工具
 * 
 */
public class AesCrypto {

    /**
     * 工具log
     */
    private static Logger       logger      = LoggerFactory.getLogger(AesCrypto.class);

    /**
     * 密钥长度
     */
    public static int keySize = 128;

    /**
     * 默认初始化向量，16位
     */
    public static String defaultIv = "A2R3E7T6D9C0G1FZ";

    /**
     * 注册加密提供者
     */
    static {
        // Runs once when the class loads, so the provider registered by
        // RsaCipherHelper.installBcProvider is in place before AesCipherHelper.getCipher first
        // asks for a transformation.
        RsaCipherHelper.installBcProvider();
    }

    /**
     * <pre>*****************************************************
     * 将字符串密钥转换成key对象
     * </pre>
     * 
     * @param key 字符串密钥
     * @return Key
     * *****************************************************
     */
    public static Key toSecretKey(byte[] key) {
        // The length is not checked here; the 16-byte checks in encrypt and decrypt mean keys
        // normally arrive as 128-bit AES keys, and cipher.init rejects lengths AES does not
        // support with InvalidKeyException.
        return new SecretKeySpec(key, IfspSdkSignAtureTypeEnums.AES.getValue());
    }

    /**
     * <pre>*****************************************************
     * AES数据加密<br />
     *     1、如果加密数据为空,直接返回NULL<br />
     *     2、如果密钥长度不为16,直接返回NULL<br />
     * </pre>
     * 
     * @param enData 待加密数据
     * @param aesKey 加密密钥
     * @param encoding 字符集
     * @return String 密文数据（BASE64编码）
     * @throws IfspSdkAESException
     *             AES加密处理异常信息
     * *****************************************************
     */
    public static String encrypt(String enData, String aesKey,
            String encoding) throws IfspSdkAESException {
        // Defaults the mode to AESECBPKCS7; ECB is set up without an IV, so the defaultIv passed
        // on by the next overload plays no part on this path.
        return encrypt(enData, aesKey, IfspSdkSignAtureTypeParamEnum.AESECBPKCS7, encoding);
    }

    /**
     * <pre>
     *     1、如果加密数据为空,直接返回NULL<br />
     *     2、如果密钥长度不为16,直接返回NULL<br />
     * </pre>
     * 
     * @param enData 待加密数据
     * @param aesKey AES密钥
     * @param encoding 字符集
     * @throws IfspSdkAESException
     *             AES加密处理异常信息
     *******************************************************
     */
    public static String encrypt(String enData, String aesKey, IfspSdkSignAtureTypeParamEnum aecParam,
                                 String encoding) throws IfspSdkAESException {
        // defaultIv is read only by the CBC cases of doEncrypt; the matching decrypt overload
        // supplies the same default, so CBC data encrypted without an explicit IV also decrypts
        // without one.
        return encrypt(enData, aesKey, aecParam, defaultIv, encoding);
    }

    /**
     * <pre>
     *     1、如果加密数据为空,直接返回NULL<br />
     *     2、如果密钥长度不为16,直接返回NULL<br />
     * </pre>
     *
     * @param enData 待加密数据
     * @param aesKey AES密钥
     * @param encoding 字符集
     * @throws IfspSdkAESException
     *             AES加密处理异常信息
     *******************************************************
     */
    public static String encrypt(String enData, String aesKey, IfspSdkSignAtureTypeParamEnum aecParam,
                                 String iv, String encoding) throws IfspSdkAESException {

        try {
            // Each check below logs and returns null instead of throwing, so callers must test for
            // null; only failures from the charset and crypto calls become IfspSdkAESException.
            if(StringUtils.isEmpty(enData)) {
                logger.error("AES数据加密失败：[ enData is null ]");
                return null;
            }
            if(StringUtils.isEmpty(aesKey)) {
                logger.error("AES数据加密失败：[ aesKey is null ]");
                return null;
            }
            //AES密钥必须为16位
            if(aesKey.getBytes().length != 16) {
                // Length is measured in bytes of the platform default charset, while the key bytes
                // used below come from the given encoding; sixteen ASCII characters give 16 bytes
                // either way, i.e. a 128-bit key.
                logger.error("AES数据解密失败：[ aesKey length 必须为16位 ]");
                return null;
            }

            // Guards the mode because doEncrypt calls getValue on it and switches on it.
            if(StringUtils.isEmpty(aecParam)) {
                logger.error("AES数据解密失败：[ aecParam is null ]");
                return null;
            }

            if(StringUtils.isEmpty(encoding)) {
                logger.error("AES数据加密失败：[ encoding is null ]");
                return null;
            }

            //AES加密处理
            byte[] ciphertext = doEncrypt(enData.getBytes(encoding), aesKey.getBytes(encoding), aecParam, iv);

            // Treats an empty cipher result the same way as invalid input and returns null.
            if (ciphertext.length <= 0) {
                return null;
            }
            // The bytes are Base64 text, so this yields the printable ciphertext; e.g. 5 bytes of
            // input padded to one 16-byte block become 24 Base64 characters.
            return new String(ciphertext,encoding);

        } catch (InvalidKeyException e) {
            // Unlike the other handlers, this one does not log; it puts the cause's message into
            // the new exception's message.
            throw new IfspSdkAESException("AES数据加密异常：[ "+ e.getMessage() + " ]", e);
        } catch (UnsupportedEncodingException e) {
            // UnsupportedEncodingException is a subclass of IOException, so its handler must come
            // before the IOException handler below or the class would not compile.
            logger.error("AES数据加密异常：[ "+ e.getMessage() + " ]", e);
            throw new IfspSdkAESException(e);
        } catch (NoSuchAlgorithmException e) {
            logger.error("AES数据加密异常：[ "+ e.getMessage() + " ]", e);
            throw new IfspSdkAESException(e);
        } catch (IllegalBlockSizeException e) {
            logger.error("AES数据加密异常：[ "+ e.getMessage() + " ]", e);
            throw new IfspSdkAESException(e);
        } catch (BadPaddingException e) {
            logger.error("AES数据加密异常：[ "+ e.getMessage() + " ]", e);
            throw new IfspSdkAESException(e);
        } catch (NoSuchProviderException e) {
            logger.error("AES数据加密异常：[ "+ e.getMessage() + " ]", e);
            throw new IfspSdkAESException(e);
        } catch (NoSuchPaddingException e) {
            logger.error("AES数据加密异常：[ "+ e.getMessage() + " ]", e);
            throw new IfspSdkAESException(e);
        } catch (InvalidAlgorithmParameterException e) {
            logger.error("AES数据加密异常：[ "+ e.getMessage() + " ]", e);
            throw new IfspSdkAESException(e);
        } catch (IOException e) {
            // Covers the IOException declared by doEncrypt's signature.
            logger.error("AES数据加密异常：[ "+ e.getMessage() + " ]", e);
            throw new IfspSdkAESException(e);
        }
    }

    /**
     * <pre>*****************************************************
     * AES数据解密<br />
     *     1、如果待解数据为空,直接返回NULL<br />
     *     2、如果密钥长度不为16,直接返回NULL<br />
     * </pre>
     * 
     * @param enData 待解密密文
     * @param aesKey AES密钥
     * @param encoding 字符集
     * @return String
     * @throws IfspSdkAESException
     *             AES解密处理异常信息
     * ******************************************************
     */
    public static String decrypt(String enData, String aesKey,
                                 String encoding) throws IfspSdkAESException {
        // Uses the same AESECBPKCS7 default as the three-argument encrypt, so that pair
        // round-trips with the same key and encoding.
        return decrypt(enData, aesKey, IfspSdkSignAtureTypeParamEnum.AESECBPKCS7, encoding);
    }

    /**
     * <pre>*****************************************************
     * AES数据解密<br />
     *     1、如果待解数据为空,直接返回NULL<br />
     *     2、如果密钥长度不为16,直接返回NULL<br />
     * </pre>
     *
     * @param enData 待解密密文
     * @param aesKey AES密钥
     * @param encoding 字符集
     * @return String
     * @throws IfspSdkAESException
     *             AES解密处理异常信息
     * ******************************************************
     */
    public static String decrypt(String enData, String aesKey,
                                 IfspSdkSignAtureTypeParamEnum aecParam,
                                 String encoding) throws IfspSdkAESException {
        // Supplies defaultIv like the matching encrypt overload; it matters only for the CBC
        // modes.
        return decrypt(enData, aesKey, aecParam, defaultIv, encoding);
    }

    /**
     * <pre>*****************************************************
     * AES数据解密<br />
     *     1、如果待解数据为空,直接返回NULL<br />
     *     2、如果密钥长度不为16,直接返回NULL<br />
     * </pre>
     *
     * @param enData 待解密密文
     * @param aesKey AES密钥
     * @param encoding 字符集
     * @return String
     * @throws IfspSdkAESException
     *             AES解密处理异常信息
     * ******************************************************
     */
    public static String decrypt(String enData, String aesKey,
                                 IfspSdkSignAtureTypeParamEnum aecParam,
                                 String iv,
                                 String encoding) throws IfspSdkAESException {

        try {
            // Same null-returning checks as encrypt, applied before any decoding or cipher work.
            if(StringUtils.isEmpty(enData)) {
                logger.error("AES数据解密失败：[ enData is null ]");
                return null;
            }
            if(StringUtils.isEmpty(aesKey)) {
                logger.error("AES数据解密失败：[ aesKey is null ]");
                return null;
            }
            //AES密钥必须为16位
            if(aesKey.getBytes().length != 16) {
                logger.error("AES数据解密失败：[ aesKey length 必须为16位 ]");
                return null;
            }
            if(StringUtils.isEmpty(encoding)) {
                logger.error("AES数据解密失败：[ encoding is null ]");
                return null;
            }
            // The ciphertext and, further down, the decrypted text are written to the debug log,
            // while the key itself is masked.
            logger.debug("待解密报文：[ "+ enData +" ]");
            logger.debug("解密key：[ ****** ]");
            logger.debug("解密字符集：[ "+ encoding +" ]");

            //AES解密处理
            byte[] deData= doDecrypt(enData.getBytes(encoding), aesKey.getBytes(encoding), aecParam, iv);
            // doDecrypt returns null when Base64 decoding yields no bytes, so both a null and an
            // empty result map to a null return.
            if (deData == null || deData.length <= 0) {
                return null;
            }
            // The plaintext is rebuilt with the encoding the caller gives, so it must match the
            // one used to get bytes when encrypting.
            String decrypt=new String(deData, encoding);
            logger.debug("解密后报文：[ "+ decrypt +" ]");
            return decrypt;

        } catch (InvalidKeyException e) {
            logger.error("AES数据解密异常：[ "+ e.getMessage() + " ]", e);
            throw new IfspSdkAESException(e);
        } catch (NoSuchAlgorithmException e) {
            logger.error("AES数据解密异常：[ "+ e.getMessage() + " ]", e);
            throw new IfspSdkAESException(e);
        } catch (IllegalBlockSizeException e) {
            logger.error("AES数据解密异常：[ "+ e.getMessage() + " ]", e);
            throw new IfspSdkAESException(e);
        } catch (BadPaddingException e) {
            // On decryption this usually means the key, mode or IV differs from the one used to
            // encrypt.
            logger.error("AES数据解密异常：[ 解密密码错误异常："+ e.getMessage() + " ]", e);
            throw new IfspSdkAESException(e);
        } catch (InvalidAlgorithmParameterException e) {
            logger.error("AES数据解密异常：[ "+ e.getMessage() + " ]", e);
            throw new IfspSdkAESException(e);
        } catch (NoSuchPaddingException e) {
            logger.error("AES数据解密异常：[ "+ e.getMessage() + " ]", e);
            throw new IfspSdkAESException(e);
        } catch (IOException e) {
            logger.error("AES数据解密异常：[ "+ e.getMessage() + " ]", e);
            throw new IfspSdkAESException(e);
        } catch (NoSuchProviderException e) {
            logger.error("AES数据解密异常：[ "+ e.getMessage() + " ]", e);
            throw new IfspSdkAESException(e);
        }
    }

    /**
     * <pre>*****************************************************
     * 根据指定密钥模式，对原始数据进行密钥加密
     * </pre>
     * 
     * @param data 待加密数据
     * @param keyBytes 密钥
     * @param aecParam 加密模式
     * @param iv 初始化向量
     * @return 加密后的字节数组（BASE64编码）
     * @throws IOException 
     * @throws NoSuchPaddingException 
     * @throws NoSuchProviderException 
     * @throws BadPaddingException 
     * @throws IllegalBlockSizeException 
     * @throws InvalidKeyException 
     * @throws NoSuchAlgorithmException 
     * ******************************************************
     */
    private static byte[] doEncrypt(byte[] data, byte[] keyBytes, IfspSdkSignAtureTypeParamEnum aecParam, String iv)
            throws IOException, NoSuchAlgorithmException,
            InvalidKeyException, IllegalBlockSizeException,
            BadPaddingException, NoSuchProviderException,
            NoSuchPaddingException, InvalidAlgorithmParameterException {
        //声明加密方式
        logger.debug("AES数据加密逻辑处理：[ 选择密钥模式为["+ aecParam.getValue()+"]开始 ]");
        // The enum value is used as the JCE transformation string, so both block mode and padding
        // come from aecParam.
        Cipher cipher = AesCipherHelper.getCipher(aecParam.getValue());
        logger.debug("AES数据加密逻辑处理：[ 选择密钥模式为["+ aecParam.getValue()+"]完成 ]");

        // keyBytes is concatenated as an array, so the log shows the array's type and identity
        // hash, not the key.
        logger.debug("AES数据加密逻辑处理：[ 字符串密钥"+keyBytes+"转换密钥对象Key开始 ]");
        //转换密钥为key对象
        Key key=toSecretKey(keyBytes);
        logger.debug("AES数据加密逻辑处理：[ 字符串密钥"+keyBytes+"转换密钥对象Key完成 ]");
        logger.debug("AES数据加密逻辑处理：[ 初始化密钥开始 ]");
        //按模式初始化cipher，CBC模式需要向量
        switch (aecParam) {
            case AESECBPKCS5:
                // ECB takes no IV, so the cipher is set up with the key alone.
                cipher.init(Cipher.ENCRYPT_MODE, key);
                break;
            case AESECBPKCS7:
                cipher.init(Cipher.ENCRYPT_MODE, key);
                break;
            case AESCBCPKCS5:
                logger.info("AES数据解密逻辑处理：[ 向量iv："+iv+" ]");
                // CBC needs a 16-byte IV; iv.getBytes uses the platform default charset, a null iv
                // throws NullPointerException, and a length other than 16 makes init throw
                // InvalidAlgorithmParameterException.
                cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv.getBytes()));
                break;
            case AESCBCPKCS7:
                logger.info("AES数据解密逻辑处理：[ 向量iv："+iv+" ]");
                cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv.getBytes()));
                break;
            default:
                // Any other enum constant is set up like ECB, without an IV.
                cipher.init(Cipher.ENCRYPT_MODE, key);
                break;
        }
        logger.debug("AES数据加密逻辑处理：[ 加密开始 ]");
        // With PKCS padding the output is the input rounded up to the next multiple of 16, e.g. 16
        // bytes become 32.
        byte[] result = cipher.doFinal(data);
        logger.debug("AES数据加密逻辑处理：[  加密完成 ]");

        // Returns Base64 bytes rather than raw ciphertext so that encrypt can turn them into a
        // String; doDecrypt decodes them first.
        byte[] baseEnRes = SignatureHelper.base64Encode(result);
        return baseEnRes;
    }

    /**
     * <pre>*****************************************************
     * 根据指定密钥模式，对原始数据进行密钥解密
     * </pre>
     * 
     * @param enData 待解密数据
     * @param keyBytes 密钥
     * @param aecParam 解密模式
     * @param iv 初始化向量
     * @return 解密后的字节数组
     * @throws IOException 
     * @throws NoSuchProviderException 
     * @throws NoSuchPaddingException 
     * @throws InvalidAlgorithmParameterException 
     * @throws BadPaddingException 
     * @throws IllegalBlockSizeException 
     * @throws InvalidKeyException 
     * @throws NoSuchAlgorithmException
     * *****************************************************
     */
    private static byte[] doDecrypt(byte[] enData,byte[] keyBytes,
                                    IfspSdkSignAtureTypeParamEnum aecParam, String iv)
            throws IOException, NoSuchAlgorithmException, InvalidKeyException,
            IllegalBlockSizeException, BadPaddingException,
            InvalidAlgorithmParameterException, NoSuchPaddingException,
            NoSuchProviderException {


        /********************** 解密前组装 **********************/
        //base64解码
        byte[] enDataBs = SignatureHelper.base64Decode(enData);

        // Input that decodes to nothing returns null before a Cipher is created; a non-empty
        // length that is not a multiple of 16 fails later in doFinal with
        // IllegalBlockSizeException.
        if(enDataBs.length <= 0){
            logger.warn("AES数据解密逻辑处理：[ BASE64解码解密后0字节,系统不予处理 ]");
            return null;
        }else{
            logger.info("AES数据解密逻辑处理：[ BASE64解码解密后"+enDataBs.length+"字节 ]");
        }

        logger.debug("AES数据解密逻辑处理：[ 选择密钥模式为["+ aecParam.getValue()+"]开始 ]");
        // Same transformation and key handling as doEncrypt, so decryption needs the same aecParam
        // and, for CBC, the same iv.
        Cipher cipher = AesCipherHelper.getCipher(aecParam.getValue());
        logger.debug("AES数据解密逻辑处理：[ 选择密钥模式为["+ aecParam.getValue()+"]完成 ]");

        logger.debug("AES数据解密逻辑处理：[ 字符串密钥"+keyBytes+"转换密钥对象Key开始 ]");
        //转换密钥为key对象
        Key key=toSecretKey(keyBytes);
        logger.debug("AES数据解密逻辑处理：[ 字符串密钥"+keyBytes+"转换密钥对象Key完成 ]");

        logger.debug("AES数据解密逻辑处理：[ 初始化密钥开始 ]");
        //按模式初始化cipher，CBC模式需要向量
        switch (aecParam) {
            case AESECBPKCS5:
                cipher.init(Cipher.DECRYPT_MODE, key);
                break;
            case AESECBPKCS7:
                cipher.init(Cipher.DECRYPT_MODE, key);
                break;
            case AESCBCPKCS5:
                logger.info("AES数据解密逻辑处理：[ 向量iv："+iv+" ]");
                // The IV must be the one used to encrypt; with CBC a wrong IV garbles only the
                // first 16-byte block.
                cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv.getBytes()));
                break;
            case AESCBCPKCS7:
                logger.info("AES数据解密逻辑处理：[ 向量iv："+iv+" ]");
                cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv.getBytes()));
                break;
            default:
                cipher.init(Cipher.DECRYPT_MODE, key);
                break;
        }
        logger.debug("AES数据解密逻辑处理：[ 初始化密钥完成 ]");

        logger.debug("AES数据解密逻辑处理：[ 加密开始 ]");
        // doFinal checks and strips the padding; a wrong key usually surfaces here as
        // BadPaddingException.
        byte[] result = cipher.doFinal(enDataBs);
        logger.debug("AES数据解密逻辑处理：[ 加密完成 ]");
        // Returns raw plaintext bytes; decrypt turns them into text with the caller's encoding.
        return result;
    }
}
