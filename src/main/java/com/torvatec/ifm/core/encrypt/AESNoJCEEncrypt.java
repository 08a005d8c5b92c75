/*
 * AES in CBC mode through the Bouncy Castle lightweight API, used directly without a JCE provider.
 * PaddedBufferedBlockCipher adds PKCS7 padding by default. Text is encoded in the getEncCodeing()
 * charset and the output is lowercase hex. Decrypt reads the hex and rebuilds the string. If no
 * key is given, DEFAULT_AES_KEY is used.
 */
package com.torvatec.ifm.core.encrypt;

import com.torvatec.ifm.core.iface.abst.AbsEncrypt;

import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.engines.AESFastEngine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;
import org.bouncycastle.util.encoders.Hex;

/**
 * 采用 Bouncy Castle轻量包，进行AES 加密
 *
 */
public class AESNoJCEEncrypt extends AbsEncrypt {
    private static AESNoJCEEncrypt aesEncrypt;

    public AESNoJCEEncrypt() {
	}

	public static AESNoJCEEncrypt getInstance() {
		if (aesEncrypt == null) {
			aesEncrypt = new AESNoJCEEncrypt();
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
		byte[] keysBytes=DEFAULT_AES_KEY;
		if (key != null) {
			keysBytes = (byte[]) key;
		}
		byte[] data = ss.getBytes(getEncCodeing());
		int inpt = data.length;

		// 不采用 JCE 包，此种方式只能用于 bc包导入 的情况之下的
		BufferedBlockCipher enccipher = new PaddedBufferedBlockCipher(new CBCBlockCipher(new AESFastEngine()));
		// The key bytes are passed as the IV as well. CBCBlockCipher requires the IV to equal the
		// 16-byte block size, so the key must be 16 bytes.
		enccipher.init(true, new ParametersWithIV(new KeyParameter(keysBytes), keysBytes));

		// getOutputSize is an upper bound that includes the padding block. The exact count is
		// processBytes plus doFinal. For example, 16 input bytes give 32 bytes, because full
		// blocks still get a whole padding block.
		int outputSize = enccipher.getOutputSize(inpt);
		byte[] encM = new byte[outputSize];
		int encLen = enccipher.processBytes(data, 0, inpt, encM, 0);

		encLen += enccipher.doFinal(encM, encLen);
		byte[] encMF = new byte[encLen];
		// Copies only the bytes written, so no unused buffer bytes reach the hex output.
		System.arraycopy(encM, 0, encMF, 0, encMF.length);
		return new String(Hex.encode(encMF));
	}

	@Override
	public String decrypt(String ss, Object key) throws Exception {
		byte[] keysBytes=DEFAULT_AES_KEY;
		if (key != null) {
			keysBytes = (byte[]) key;
		}
		BufferedBlockCipher blockCipher = new PaddedBufferedBlockCipher(new CBCBlockCipher(new AESFastEngine()));
		blockCipher.init(false, new ParametersWithIV(new KeyParameter(keysBytes), keysBytes));
		byte[] data = Hex.decode(ss);
		// Sized from the ciphertext length. After doFinal removes the padding, offset is smaller,
		// for example 16 ciphertext bytes giving 5 text bytes.
		byte[] txt = new byte[blockCipher.getOutputSize(data.length)];

		int offset = blockCipher.processBytes(data, 0, data.length, txt, 0);
		offset += blockCipher.doFinal(txt, offset);

		// 去掉填充后多余的缓冲区长度
		byte[] txtF = new byte[offset];
		System.arraycopy(txt, 0, txtF, 0, txtF.length);
		return new String(txtF);
	}

	@Override
	public String getEncryptName() {
		return EncryptUtil.EncryptType.AESNOJCE.name();
	}

	@Override
	public int getKeyLen() {
		return DEFAULT_AES_KEY.length;
		
	}
}
