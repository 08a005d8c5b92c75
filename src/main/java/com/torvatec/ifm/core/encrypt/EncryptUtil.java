package com.torvatec.ifm.core.encrypt;

import com.torvatec.ifm.core.iface.IEncrypt;

import java.security.SecureRandom;

/**
 * 说明：随机加密算法与随机盐
 *
 */
public class EncryptUtil {
	private static final SecureRandom RANDOM = new SecureRandom();

	/**
	 * 算法名称(sent in the envelope)
	 */
	public enum EncryptType {
		AESJCE, AESNOJCE, DESEDE, BASE64
	}

	/**
	 * 随机取得一个加密算法
	 */
	public static IEncrypt getRandomEncrypt() {
		// Each of the four values is equally likely. A new constant with no case of its own
		// returns Base64Encrypt.
		switch (EncryptType.values()[RANDOM.nextInt(EncryptType.values().length)]) {
		case AESJCE:
			return AESJCEEncrypt.getInstance();
		case AESNOJCE:
			return AESNoJCEEncrypt.getInstance();
		case DESEDE:
			return DESedeEncrypt.getInstance();
		default:
			return Base64Encrypt.getInstance();
		}
	}

	/**
	 * 随机盐(len bytes)
	 */
	public static byte[] getRandomKeyByte(int len) {
		byte[] bytes = new byte[len];
		// A negative len throws NegativeArraySizeException, and zero gives an empty array.
		RANDOM.nextBytes(bytes);
		return bytes;
	}
}
