/*
 * AES in CBC mode with PKCS7 padding through the JCE, run by the provider named "BC". getInstance
 * registers that provider. Text is encrypted in the getEncCodeing() charset and returned as
 * lowercase hex; decrypt reverses this. Omitting a key selects DEFAULT_AES_KEY.
 */
package com.torvatec.ifm.core.encrypt;

import com.torvatec.ifm.core.iface.abst.AbsEncrypt;

import java.security.Security;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.util.encoders.Hex;

/**
 * 采用 Bouncy Castle扩展包，进行AES 加密
 *
 */
public class AESJCEEncrypt extends AbsEncrypt {
    private static AESJCEEncrypt aesEncrypt;

    public AESJCEEncrypt() {
	}

	/**
	 * Registers BouncyCastleProvider on first creation. Cipher.getInstance(…, "BC") throws
	 * NoSuchProviderException if no provider of that name is registered.
	 */
	public static AESJCEEncrypt getInstance() {
		if (aesEncrypt == null) {
			aesEncrypt = new AESJCEEncrypt();
			Security.addProvider(new BouncyCastleProvider());
		}
		return aesEncrypt;
	}



	@Override
	public String encrypt(String ss) throws Exception {
		return encrypt(ss, null);
	}

	@Override
	public String decrypt(String ss) throws Exception {
		return decrypt(ss, null);
	}

	@Override
	public String encrypt(String ss, Object key) throws Exception {
		// A non-null key must be a byte[]; any other type fails the cast.
		byte[] keysBytes=DEFAULT_AES_KEY;
		if (key != null) {
			keysBytes = (byte[]) key;
		}
		SecretKeySpec sks = new SecretKeySpec(keysBytes, "AES");
		byte[] data = ss.getBytes(getEncCodeing());
		Cipher enccipher = Cipher.getInstance(CIPHER_ALGORITHM_CBC, BOUNCYCASTLE_SIGN);
		// The key bytes also serve as the CBC IV, so the key must be 16 bytes (the AES block size)
		// or init rejects the IV.
		enccipher.init(Cipher.ENCRYPT_MODE, sks, new IvParameterSpec(keysBytes));
		byte[] enccipherByte = enccipher.doFinal(data);
		// Hex doubles the size: a 5-byte input pads to 16 bytes and gives 32 characters.
		return new String(Hex.encode(enccipherByte));
	}

	@Override
	public String decrypt(String ss, Object key) throws Exception {
		byte[] keysBytes=DEFAULT_AES_KEY;
		if (key != null) {
			keysBytes = (byte[]) key;
		}
		byte[] data = Hex.decode(ss);
		SecretKeySpec sks = new SecretKeySpec(keysBytes, "AES");
		Cipher deccipher;
		deccipher = Cipher.getInstance(CIPHER_ALGORITHM_CBC, BOUNCYCASTLE_SIGN);
		deccipher.init(Cipher.DECRYPT_MODE, sks, new IvParameterSpec(keysBytes));
		byte[] deccipherBytes = deccipher.doFinal(data);
		return new String(deccipherBytes);
	}

	@Override
	public String getEncryptName() {
		return EncryptUtil.EncryptType.AESJCE.name();
	}

	@Override
	public int getKeyLen() {
		return DEFAULT_AES_KEY.length;
	}

	/**
	 * Instance constants for the transformation and provider name.
	 */
	private final String CIPHER_ALGORITHM_CBC = "AES/CBC/PKCS7Padding";
	private final String BOUNCYCASTLE_SIGN = "BC";
}
