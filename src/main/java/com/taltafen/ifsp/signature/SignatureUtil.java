/*
 * Signs, verifies and encrypts message data held in maps, passing the byte work to SignatureHelper
 * and the key parsing to KeyFactoryHelper. For signing, buildSignData flattens the map into a
 * key-sorted "key=value&..." string. When SignConstants.enabled is set, digest turns that string
 * into a hex digest. The private key signs the result, and the Base64 text is written back into
 * the same map under SignConstants.signFieldName. Verification rebuilds the string from the
 * received map, takes the same digest-or-raw path and checks the decoded signature against it.
 * Signer and verifier must therefore share the SignConstants settings: field names, the digest
 * flag and the default type.
 */
package com.taltafen.ifsp.signature;

import com.taltafen.ifsp.signature.util.StringUtils;
import com.taltafen.ifsp.signature.cert.IfspSdkException;
import com.taltafen.ifsp.signature.cert.KeyFactoryHelper;
import com.taltafen.ifsp.signature.cert.RsaCipherHelper;
import com.taltafen.ifsp.signature.cert.SignConstants;
import com.taltafen.ifsp.signature.cert.SignatureHelper;
import com.taltafen.ifsp.signature.enums.IfspSdkSignAtureTypeEnums;

import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 签名工具
 */
@Deprecated
public class SignatureUtil {
    private static Logger logger = LoggerFactory.getLogger(SignatureUtil.class);

    /**
     * Public and mutable. encryptData puts this in place of an empty encoding.
     */
    public static String charset = "UTF-8";


    static {
        // Runs once at class load, so RsaCipherHelper.installBcProvider has been called before any
        // static method here is used.
        init();
    }

    /**
     * 初始化
     */
    public static void init() {
        RsaCipherHelper.installBcProvider();
    }

    /**
     * 数据加密
     *
     * @param data                需要加密的数据
     * @param encryptPublicKeyStr 加密证书的公钥（base64字符串）
     * @param encoding            加密字符编码
     * @return 加密后的数据
     */
    public static String encrypt(String data, String encryptPublicKeyStr, String encoding) throws IfspSdkException {
        // A missing key is reported by returning null rather than by throwing, so callers must
        // check the result for null.
        if (StringUtils.isEmpty(encryptPublicKeyStr)) {
            logger.error("数据加密处理失败：[ encryptPublicKey is null ]");
            return null;
        }
        // The key text is turned into bytes with the platform default charset, Base64-decoded and
        // parsed as an X.509-encoded public key, then handed to the PublicKey overload.
        PublicKey pubKey = KeyFactoryHelper.generatePublicKey(new X509EncodedKeySpec(SignatureHelper.base64Decode(encryptPublicKeyStr.getBytes())));
        return encrypt(data, pubKey, encoding);
    }

    /**
     * 数据加密
     *
     * @param data                需要加密的数据
     * @param publicKey           加密证书的公钥
     * @param encoding            加密字符编码
     * @return 加密后的数据
     */
    public static String encrypt(String data, PublicKey publicKey, String encoding) throws IfspSdkException {
        // Each guard logs and returns null instead of throwing. An empty data string, an empty
        // encoding and a null key all end the same way.
        if (StringUtils.isEmpty(data)) {
            logger.error("数据加密处理失败：[ data is null ]");
            return null;
        }

        if (StringUtils.isEmpty(encoding)) {
            logger.error("数据加密处理失败：[ encoding is null ]");
            return null;
        }

        if (publicKey == null) {
            logger.error("数据加密处理失败：[ key is null ]");
            return null;
        }

        return encryptData(data, publicKey, encoding);
    }

    /**
     * 对数据进行签名
     *
     * @param data        待签名数据Map键值对形式
     * @param certIdValue 证书信息标识 来标识对应的私钥
     * @param privateKey  签名私钥
     * @param encoding    签名的字符集编码
     * @return 签名是否成功
     */
    public static boolean sign(Map<String, Object> data, String certIdValue, PrivateKey privateKey, String encoding) throws IfspSdkException {
        // Uses SignConstants.defaultSignType as the algorithm, so the verifier must use the same
        // default or pass the matching type explicitly.
        return sign(data, certIdValue, privateKey, encoding, SignConstants.defaultSignType);
    }


    /**
     * 对数据进行签名
     *
     * @param data        待签名数据Map键值对形式
     * @param certIdValue 证书信息标识 来标识对应的私钥
     * @param privateKey  签名私钥
     * @param encoding    签名的字符集编码
     * @return 签名是否成功
     */
    public static boolean sign(Map<String, Object> data, String certIdValue, PrivateKey privateKey, String encoding, IfspSdkSignAtureTypeEnums signAtureTypeEnums) throws IfspSdkException {
        byte[] signBySoft;
        //获取待签名字符串
        String stringData = null;
        String stringSign = null;
        try {
            logger.debug("报文签名：[=========================开始=========================]");
            logger.debug("报文签名：[------------待签名报文准备开始------------]");
            logger.debug("签名字符集：[ " + encoding + " ]");
            long tmapnow = System.currentTimeMillis();

            //将证书标识塞进Map中
            if (StringUtils.isNotEmpty(certIdValue) && StringUtils.isNotEmpty(SignConstants.certIdFieldName)) {
                data.put(SignConstants.certIdFieldName, certIdValue);
            }
            //转换为普通字符串
            stringData = buildSignData(data);
            if (StringUtils.isEmpty(stringData)) {
                logger.error("待签名报文准备失败：[ 待签名数据(stringData)为空 ] ]");
                return false;
            }
            logger.debug("待签名报文信息:[" + stringData + "]");
            long tmapbfrsign = System.currentTimeMillis();
            logger.debug("待签名报文准备：[ 完成,执行共耗时：" + (tmapbfrsign - tmapnow) + " ms ]");
            long t1 = System.currentTimeMillis();
            logger.info("报文签名：[ 算法=" + signAtureTypeEnums.getValue() + " ]");
            // When the flag is on, the bytes signed are those of the hex digest, not of the raw
            // string. verify branches on the same flag, so both sides must agree on it.
            if (SignConstants.enabled) {//是否用摘要计算
                //签名前摘要计算
                signBySoft = digest(stringData, encoding, signAtureTypeEnums);
                // digest only covers SHA1withRSA and SHA256withRSA. Any other type returns an
                // empty array, so the method returns false here instead of signing.
                if (signBySoft.length <= 0) {
                    logger.error("报文签名失败：[ 签名结果(signBySoft) is null ]");
                    return false;
                }

            } else {
                logger.debug("报文签名：[ 不计算摘要信息 ]");
                // An unsupported encoding name throws here, and the catch below turns that into
                // IfspSdkException.
                signBySoft = stringData.getBytes(encoding);        //不计算摘要，直接对原文签名
            }
            logger.debug("报文签名：[------------待签名报文准备完成------------]");
            //对数据进行签名计算，返回byte数组
            logger.debug("报文签名：[------------签名计算开始-----------------]");
            signBySoft = SignatureHelper.sign(privateKey, signBySoft, signAtureTypeEnums);
            if (signBySoft.length <= 0) {
                logger.error("报文签名失败：[ 签名结果(signBySoft) is null ]");
                return false;
            }
            logger.debug("签名计算结果：[ " + Arrays.toString(signBySoft) + " ]");
            logger.debug("报文签名：[------------签名计算完成-----------------]");
            logger.debug("报文签名：[------------签名计算结果base64转码开始----]");
            signBySoft = SignatureHelper.base64Encode(signBySoft);
            stringSign = new String(signBySoft);    //得到base64转换后的签名信息
            logger.debug("签名计算结果base64转码结果[ " + stringSign + " ]");
            logger.debug("报文签名：[------------签名计算结果base64转码完成----]");

            // Any earlier signature under this key is overwritten. buildSignData skips this key,
            // so signing the same map again builds the same string as before.
            data.put(SignConstants.signFieldName, stringSign);
            logger.debug("报文签名结果[ " + stringSign + " ]");
            long tmapaftsign = System.currentTimeMillis();
            logger.debug("报文签名：[ 完成,执行共耗时：" + (tmapaftsign - t1) + " ms ]");
            logger.debug("报文签名：[=========================完成=========================]");

            return true;
        } catch (Exception ex) {
            // Every exception, including a null map or null type, comes back as IfspSdkException.
            // Only the original message text is carried over.
            throw new IfspSdkException("报文信息签名异常," + ex.getMessage());
        }
    }

    /**
     * 对数据进行签名验证
     *
     * @param data       待验证签名数据Map键值对形式
     * @param publicKey  验签公钥
     * @param encoding   验签的字符集编码
     * @return 验签是否成功
     */
    public static boolean verify(Map<String, Object> data, PublicKey publicKey, String encoding) throws IfspSdkException {
        return verify(data, publicKey, encoding, SignConstants.defaultSignType);
    }


    /**
     * 对数据进行签名验证
     *
     * @param data       待验证签名数据Map键值对形式
     * @param publicKey  验签公钥
     * @param encoding   验签的字符集编码
     * @return 验签是否成功
     */
    public static boolean verify(Map<String, Object> data, PublicKey publicKey, String encoding, IfspSdkSignAtureTypeEnums signAtureTypeEnums) throws IfspSdkException {
        try {
            byte[] signBySoft;
            logger.debug("报文签名验证：[=====================开始=========================]");
            logger.debug("报文签名验证：[---------待验证签名报文准备开始--------]");
            String stringData, stringSign;
            // Invalid input is reported by returning false. Only failures after these checks raise
            // IfspSdkException.
            if (StringUtils.isEmpty(data)) {
                logger.error("报文签名验证处理失败：[ data is null ]");
                return false;
            }

            if (StringUtils.isEmpty(encoding)) {
                logger.error("报文签名验证处理失败：[ encoding is null ]");
                return false;
            }

            if (publicKey == null) {
                logger.error("报文签名验证处理失败：[ PublicCertKey is null ]");
                return false;
            }
            logger.debug("签名字符集：[ " + encoding + " ]");
            long tmapnow = System.currentTimeMillis();
            logger.debug("待签名报文数据：[ " + data.toString() + " ] ]");

            if (StringUtils.isNotEmpty(SignConstants.certIdFieldName)) {
                //获取签名证书Id
                String certId = String.valueOf(data.get(SignConstants.certIdFieldName));
                logger.debug("待验证签名信息：certId：[ " + certId + " ]");
            }

            //获取签名值
            stringSign = String.valueOf(data.get(SignConstants.signFieldName));
            logger.debug("待验证签名信息：stringSign=[ " + stringSign + " ]");

            logger.debug("待验证签名报文准备：[ 开始 ] ]");
            long now = System.currentTimeMillis();
            //将待签名数据Map转化为"key=value&..."形式字符串
            stringData = buildSignData(data);
            if (StringUtils.isEmpty(stringData)) {
                logger.error("待验证签名报文准备失败：[ 待签名数据(stringData)为空 ] ]");
                return false;
            }
            logger.debug("待验证签名报文信息:[" + stringData + "]");
            long afrnow = System.currentTimeMillis();
            logger.debug("待验证签名报文准备：[ 完成,执行共耗时：" + (afrnow - now) + " ms ]");

            // This must mirror the digest-or-raw choice made in sign, or valid signatures will not
            // verify.
            if (SignConstants.enabled) {
                //对信息进行摘要处理
                signBySoft = digest(stringData, encoding, signAtureTypeEnums);
                if (signBySoft.length <= 0) {
                    logger.error("报文签名验证失败：[ 签名结果(signBySoft) is null ]");
                    return false;
                }
            } else {
                logger.debug("报文签名验证：[ 不计算摘要信息 ]");
                signBySoft = stringData.getBytes(encoding);        //不计算摘要，直接使用原文验签
            }
            logger.debug("报文签名验证：[---------待验证签名报文准备完成--------]");

            logger.debug("报文签名验证：[---------待验证签名串base64解码开始----]");
            //对签名值进行base64解码为byte数组
            byte[] signDigest = SignatureHelper.base64Decode(stringSign.getBytes(encoding));
            logger.debug("待验证签名串base64解码解密结果：[ " + Arrays.toString(signDigest) + " ]");
            logger.debug("报文签名验证：[---------待验证签名串base64解码完成----]");


            // 验签操作
            logger.debug("报文签名验证：[---------验证签名计算开始-------------]");
            boolean result = SignatureHelper.verify(publicKey, signDigest, signBySoft, signAtureTypeEnums);
            logger.debug("验证签名计算结果：[ " + result + " ]");
            logger.debug("报文签名验证：[---------验证签名计算完成-------------]");

            long t1 = System.currentTimeMillis();
            logger.debug("报文验证签名：[ 完成,执行共耗时：" + (t1 - tmapnow) + " ms  ]");
            logger.debug("报文签名验证：[=====================完成=========================]");
            return result;
        } catch (Exception e) {
            // The full stack trace is logged here before it is wrapped, since the thrown
            // IfspSdkException carries only the message.
            logger.error("报文签名异常：" + e.getMessage(), e);
            throw new IfspSdkException("报文验证签名异常：" + e.getMessage());
        }
    }

    /**
     * Maps a signature type to the hash it uses. SHA1withRSA gives a SHA1 hex digest and
     * SHA256withRSA gives a SHA256 hex digest. Any other type leaves the empty array, which both
     * callers treat as failure, and a null type throws from the switch.
     */
    private static byte[] digest(String stringData, String encoding, IfspSdkSignAtureTypeEnums signAtureTypeEnums) {
        byte[] signBySoft = new byte[0];
        switch (signAtureTypeEnums) {
            case SHA1withRSA:
                signBySoft = SignatureHelper.digestToHex(stringData, encoding, IfspSdkSignAtureTypeEnums.SHA1);
                break;
            case SHA256withRSA:
                signBySoft = SignatureHelper.digestToHex(stringData, encoding, IfspSdkSignAtureTypeEnums.SHA256);
                break;
        }

        return signBySoft;
    }

    /**
     * Repeats the public overload's checks, except that an empty encoding falls back to charset
     * here instead of returning null. The ciphertext string comes from
     * SignatureHelper.encryptToString.
     */
    private static String encryptData(String data, PublicKey publicKey, String encoding) throws IfspSdkException {
        logger.debug("加密准备：[ 开始 ] ]");
        if (StringUtils.isEmpty(data)) {
            logger.error("加密准备失败：[ 需要加密数据(data) is null ]");
            return null;
        }
        if (StringUtils.isEmpty(encoding)) {
            encoding = charset;
        }
        if (publicKey == null) {
            logger.error("加密准备失败：[ 公钥证书(PublicCertKey) is null ]");
            return null;
        }

        logger.debug("加密准备：[ 完成 ] ]");
        logger.debug("加密：[ 开始 ] ]");
        logger.debug("加密：[ 加密前数据长度：" + data.length() + " ] ]");
        data = SignatureHelper.encryptToString(data, publicKey, encoding);
        logger.debug("加密：[ 加密后：" + data + " ] ]");
        logger.debug("加密：[ 完成 ] ]");
        return data;
    }

    /**
     * Builds the canonical string from the entries that have a value, sorted by key. For example,
     * {b=2, a=1, sign=x, c=""} (assuming signFieldName is "sign") keeps a and b, skips the empty c
     * and the signature, and gives "a=1&b=2".
     */
    public static String buildSignData(Map<String, Object> params) {
        TreeMap<String, Object> tree = new TreeMap<String, Object>();
        for (Map.Entry<String, Object> map : params.entrySet()) {
            // Empty values are dropped first, so an empty signature field is also left out by this
            // branch.
            if(StringUtils.isNotEmpty(map.getValue())) {
                // Only the signature check trims the key. Other keys are stored untrimmed, so " a"
                // and "a" stay distinct and sort differently. A null key throws here.
                if (SignConstants.signFieldName.equals(map.getKey().trim())) {
                    continue;
                }
                // TreeMap orders keys by String's natural order, which is case-sensitive: "B"
                // sorts before "a".
                tree.put(map.getKey(), map.getValue());
            } else {
                logger.debug("报文签名准备中：[ 移除空 value对应的key("+map.getKey()+") ]");
            }
        }

        Set<Map.Entry<String, Object>> entryset = tree.entrySet();
        Iterator<Map.Entry<String, Object>> its = entryset.iterator();
        StringBuffer buffer = new StringBuffer();
        while (its.hasNext()) {
            Map.Entry<String, Object> e = (Map.Entry<String, Object>) its.next();
            // Values are rendered with their toString and appended without escaping, so an "&" or
            // "=" inside a value goes into the string as is.
            buffer.append(e.getKey() + "=" + e.getValue() + "&");
        }

        // 无有效字段时返回空串，由调用方处理
        if (buffer.length() == 0) {
            return "";
        }
        // Drops the final "&" that the loop adds after the last pair.
        return buffer.substring(0, buffer.length() - 1);
    }
}
