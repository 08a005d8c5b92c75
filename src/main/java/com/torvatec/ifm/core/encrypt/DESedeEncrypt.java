/*
 * Triple-DES (DESede) in CBC mode with PKCS7 padding through the Bouncy Castle lightweight API. It
 * returns lowercase hex and decrypts from hex. Encryption takes the string's bytes in the platform
 * default charset, and decryption rebuilds the string the same way. If no key is given,
 * DEFAULT_DESEDE_KEY is used. Every call uses the fixed DEFAULT_DESEDE_IV.
 */
package com.torvatec.ifm.core.encrypt;

import com.torvatec.ifm.core.iface.abst.AbsEncrypt;

import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.engines.DESedeEngine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;
import org.bouncycastle.util.encoders.Hex;

/**
 * 说明： DESede加密解密 (采用 Bouncy Castle轻量包)
 *
 */
public class DESedeEncrypt extends AbsEncrypt {
	private static DESedeEncrypt desedeEncrypt;

	public DESedeEncrypt() {

	}

	public static DESedeEncrypt getInstance() {
		if (desedeEncrypt == null) {
			desedeEncrypt = new DESedeEncrypt();
		}
		return desedeEncrypt;
	}

	/**
	 * 加密
	 */
	@Override
	public String encrypt(String ss) throws Exception {
		// Passing the default key directly has the same effect as passing null.
		return encrypt(ss, DEFAULT_DESEDE_KEY);
	}

	/**
	 * 解密
	 */
	@Override
	public String decrypt(String ss) throws Exception {
		return decrypt(ss, DEFAULT_DESEDE_KEY);
	}

	@Override
	public String getEncryptName() {
		return EncryptUtil.EncryptType.DESEDE.name();
	}

	@Override
	public int getKeyLen() {
		return DEFAULT_DESEDE_KEY.length;
	}

	@Override
	public String encrypt(String ss, Object key) throws Exception {
		byte[] keyBytess=DEFAULT_DESEDE_KEY;
		// A non-null key must be a byte[] that DESedeEngine accepts, which is 16 or 24 bytes.
		if(key!=null) keyBytess=(byte[])key;
		byte[] bzz = ss.getBytes();
		int inpt = bzz.length;
		BufferedBlockCipher enccipher = new PaddedBufferedBlockCipher(new CBCBlockCipher(new DESedeEngine()));
		// Unlike the AES classes, the IV is a separate constant. CBCBlockCipher needs it to be 8
		// bytes, the DESede block size.
		enccipher.init(true, new ParametersWithIV(new KeyParameter(keyBytess), DEFAULT_DESEDE_IV));
		// An upper bound for the output. The 8-byte block means 5 input bytes become 8 bytes (16
		// hex characters), and 8 input bytes become 16 bytes, because full blocks get an extra
		// padding block.
		byte[] encM = new byte[enccipher.getOutputSize(inpt)];

		int encLen = enccipher.processBytes(bzz, 0, inpt, encM, 0);
		encLen += enccipher.doFinal(encM, encLen);
		byte[] encMF = new byte[encLen];
		System.arraycopy(encM, 0, encMF, 0, encMF.length);
		return new String(Hex.encode(encMF));
	}

	@Override
	public String decrypt(String ss, Object key) throws Exception {
		byte[] keyBytess=DEFAULT_DESEDE_KEY;
		if(key!=null) keyBytess=(byte[])key;
		BufferedBlockCipher blockCipher = new PaddedBufferedBlockCipher(new CBCBlockCipher(new DESedeEngine()));
		blockCipher.init(false, new ParametersWithIV(new KeyParameter(keyBytess), DEFAULT_DESEDE_IV));

		byte[] dataBytes = Hex.decode(ss);
		// A bound from the ciphertext length; the copy below trims it to the length left after
		// padding is removed.
		byte[] txt = new byte[blockCipher.getOutputSize(dataBytes.length)];
		int offset = blockCipher.processBytes(dataBytes, 0, dataBytes.length, txt, 0);
		offset += blockCipher.doFinal(txt, offset);
		// 去掉填充后多余的缓冲区长度
		byte[] txtF = new byte[offset];
		System.arraycopy(txt, 0, txtF, 0, txtF.length);
		return new String(txtF);
	}

}
