/*
 * Base64 encoding and decoding with Apache Commons Codec. The text is converted to bytes and back
 * using the getEncCodeing() charset. It fits the encrypt/decrypt contract, but no key is involved.
 */
package com.torvatec.ifm.core.encrypt;

import com.torvatec.ifm.core.iface.abst.AbsEncrypt;

import org.apache.commons.codec.binary.Base64;

public class Base64Encrypt extends AbsEncrypt {
    private static Base64Encrypt base64Encrypt;

    public Base64Encrypt() {

	}

	public static Base64Encrypt getInstance() {
		if (base64Encrypt == null) {
			base64Encrypt = new Base64Encrypt();
		}
		return base64Encrypt;
	}

	/**
	 * BASE64加密
	 */
	@Override
	public String encrypt(String ss) throws Exception {
		return new String(Base64.encodeBase64(ss.getBytes(getEncCodeing())), getEncCodeing());
	}

	/**
	 * BASE64解密
	 */
	@Override
	public String decrypt(String ss) throws Exception {
		return new String(Base64.decodeBase64(ss.getBytes(getEncCodeing())), getEncCodeing());
	}

	@Override
	public String getEncryptName() {
		return EncryptUtil.EncryptType.BASE64.name();
	}

	/**
	 * The key is ignored, so this gives the same result as encrypt(String); the decrypt overload
	 * likewise ignores its key.
	 */
	@Override
	public String encrypt(String ss, Object key) throws Exception {
		return new String(Base64.encodeBase64(ss.getBytes(getEncCodeing())), getEncCodeing());
	}

	@Override
	public String decrypt(String ss, Object key) throws Exception {
		return new String(Base64.decodeBase64(ss.getBytes(getEncCodeing())), getEncCodeing());
	}

	@Override
	public int getKeyLen() {
		// A fixed 10; no key is read by this class.
		return 10;
	}
}
