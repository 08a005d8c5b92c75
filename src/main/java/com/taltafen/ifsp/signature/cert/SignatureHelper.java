/*
 * Performs the crypto steps for signed messages: public-key encryption returned as Base64 text,
 * signing and verifying with a JCA Signature named by an IfspSdkSignAtureTypeEnums value, Base64
 * conversion, and message digests rendered as lowercase hex. encryptToString goes through
 * rsaEncrypt, which takes its cipher from RsaCipherHelper, so the BC provider must be installed
 * first. digestToHex calls digest, which calls computeDigest; that path reports failure by
 * returning null, while encryption and signing wrap errors in IfspSdkException.
 */
package com.taltafen.ifsp.signature.cert;

import com.taltafen.ifsp.signature.enums.IfspSdkSignAtureTypeEnums;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.util.Arrays;

import javax.crypto.Cipher;

import org.bouncycastle.util.encoders.Base64;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SignatureHelper {
	
	private static Logger logger = LoggerFactory.getLogger(SignatureHelper.class);
	
	/**
	 * Encodes the text with the given charset, encrypts it, Base64-encodes the ciphertext and
	 * reads those bytes back as text in the same charset; an empty ciphertext yields null. Any
	 * failure, including an unknown charset or a null argument, is logged and rethrown as
	 * IfspSdkException.
	 */
	public static String encryptToString(String data,PublicKey publicKey, String encoding) throws IfspSdkException{
		try {
			byte[] encrypt = rsaEncrypt(publicKey, data.getBytes(encoding));
			return encrypt.length > 0 ? new String(base64Encode(encrypt),encoding).trim() : null;
		} catch (Exception e) {
			logger.error("通过公钥信息进行数据加密异常：[ "+e.getMessage()+" ]",e);
			throw new IfspSdkException(e);
		}
		
	}
	
	private static byte[] rsaEncrypt(PublicKey publicKey, final byte[] data) throws IfspSdkException {
        try {
        	// A fresh Cipher is taken on each call, since a Cipher keeps state between init and
        	// doFinal.
        	Cipher cipher = RsaCipherHelper.getDefaultCipher();
			cipher.init(Cipher.ENCRYPT_MODE, publicKey);
			return cipher.doFinal(data);
		} catch (Exception e) {
			throw new IfspSdkException(e);
		}
    }
	
	public static byte[] base64Decode(byte[] encoded) {
        logger.debug("base64解码：[ 开始 ]");
        byte[] res = Base64.decode(encoded);
        logger.debug("base64解码：[ 完成 ]");
        return res;
    }
	
	public static byte[] base64Encode(byte[] bs) {
        logger.debug("base64编码：[ 开始 ]");
        byte[] res = Base64.encode(bs);
        logger.debug("base64编码：[ 完成 ]");
        return res;
    }
    
    /**
     * A null key or null data is logged and answered with null instead of an exception, so callers
     * must check the result; algorithm, key and signature errors are wrapped in IfspSdkException.
     * A null type is not checked and throws NullPointerException at getValue.
     */
    public static byte[] sign(PrivateKey privateKey,final byte[] data,IfspSdkSignAtureTypeEnums type) throws IfspSdkException{
    	try {
    		logger.debug("签名：[ 开始 ]");
    		long beg = System.currentTimeMillis();
			if(null == privateKey){
				logger.error("签名失败：[ PrivateKey is null ]");
				return null;
			}
			if(null == data){
				logger.error("签名失败：[ data is null ]");
				return null;
			}
			Signature signature = Signature.getInstance(type.getValue());
			signature.initSign(privateKey);
			signature.update(data);
			byte[] sign = signature.sign();
			long end = System.currentTimeMillis();
			logger.debug("签名：[ 完成,执行共耗时："+(end-beg) + " ms ]");
			return sign;
		} catch (NoSuchAlgorithmException e) {
			throw new IfspSdkException(e);
		} catch (InvalidKeyException e) {
			throw new IfspSdkException(e);
		} catch (SignatureException e) {
			throw new IfspSdkException(e);
		}
    }

	/**
	 * Unlike sign, this does no null checks and lets JCA exceptions propagate unwrapped; it
	 * returns false when the signature does not match the data.
	 */
	public static boolean verify(PublicKey publicKey,byte[] sign,byte[] data,IfspSdkSignAtureTypeEnums type) throws NoSuchAlgorithmException, InvalidKeyException, SignatureException{
		Signature signature = Signature.getInstance(type.getValue());
        signature.initVerify(publicKey);
        signature.update(data);
        return signature.verify(sign);
	}
	

	public static byte[] digestToHex(final String data,String encoding, IfspSdkSignAtureTypeEnums type) {
		try {
			logger.debug("报文摘要计算：[------------开始------------]");
			long beg = System.currentTimeMillis();
			logger.debug("报文摘要计算：[ 摘要计算-开始 ]");
			logger.debug("data："+"[ "+data+" ]");
			logger.debug("encoding："+"[ "+encoding+" ]");
			byte[] rawDigest = digest(data, encoding, type);
			logger.debug("报文摘要计算：[ 摘要计算结果="+Arrays.toString(rawDigest)+" ]");
			logger.debug("报文摘要计算：[ 摘要计算-完成 ]");
			
			logger.debug("报文摘要计算：[ 摘要结果转换16进制开始 ]");
			StringBuilder sb = new StringBuilder();
	        for (int i = 0; i < rawDigest.length; i++) {
	            // Each byte is masked with 0xFF to get its unsigned value 0 to 255 and padded to
	            // two hex digits: byte -1 becomes ff, byte 10 gives a, padded to 0a.
	            if (Integer.toHexString(0xFF & rawDigest[i]).length() == 1) {
	                sb.append("0").append(Integer.toHexString(0xFF & rawDigest[i]));
	            } else {
	                sb.append(Integer.toHexString(0xFF & rawDigest[i]));
	            }
	        }
	        logger.debug("报文摘要计算：[ 摘要结果转换16进制完成 ]");
	        long end = System.currentTimeMillis();
			logger.debug("报文摘要计算：[ 完成,执行共耗时："+(end-beg) + " ms ]");
			logger.debug("报文摘要计算：[------------完成------------]");
	        // The hex text itself is re-encoded with the caller's charset, so the result is hex
	        // character bytes rather than the raw digest; a 20-byte digest gives 40 bytes in an
	        // ASCII-compatible charset.
	        return sb.toString().getBytes(encoding);
		} catch (UnsupportedEncodingException e) {
			logger.debug("报文摘要计算异常：[ "+e.getMessage()+" ]",e);
			return null;
		}
        
    }
	
    public static byte[] digest(final String data, String encode, IfspSdkSignAtureTypeEnums type) {
        byte[] res;
		try {
			// An unsupported charset name makes getBytes throw UnsupportedEncodingException, which
			// is turned into a null result.
			byte[] byteArray = data.getBytes(encode);
			res = computeDigest(byteArray, type);
		} catch (UnsupportedEncodingException e) {
			logger.error("SHA1计算失败", e);
			res = null;
		}
        return res;
    }

    private static byte[] computeDigest(final byte[] data, IfspSdkSignAtureTypeEnums type) {
        try {
        	logger.debug("摘要计算：[ 算法="+type.getValue()+" ]");
        	// A new MessageDigest per call means concurrent callers never share digest state.
        	MessageDigest digest = MessageDigest.getInstance(type.getValue());
            digest.reset();
            digest.update(data);
            return digest.digest();
        } catch (Exception e) {
        	e.printStackTrace();
            logger.error("SHA1计算失败", e);
            return null;
        }
    }
    
}
