/*
 * Generates RSA key pairs and moves single keys between memory and storage in three formats: a
 * Java-serialized Key object, one line of lowercase hex holding the key's encoded bytes, and
 * PEM-style Base64 text. saveKey writes the first two formats, and the two readKey overloads read
 * them back from a path or a stream. In text mode the readers rebuild the key through a
 * KeyFactory, as PKCS#8 for private keys and X.509 for public ones. readPemKey drops marker lines
 * before decoding. The static isBC flag selects Bouncy Castle for key generation and for
 * path-based hex reads, while the stream readers use the default provider.
 */
package com.torvatec.ifm.core.key;

import org.apache.commons.codec.binary.Base64;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.UUID;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class KeyUtil {

	/**
	 * Selects which half of a KeyPair saveKey writes, and which spec the text readers parse:
	 * PKCS#8 for Private, X.509 otherwise.
	 */
	public enum KeyType {
		/** 公钥 */
		Public,
		/** 私钥 */
		Private
	}

	/** 指定密钥算法为RSA */
	private static final String KEY_TYPE = "RSA";

	/** 标识是否使用Bouncy Castle加密算法 */
	private static boolean isBC = true;

	/** 2048 位 rsa密钥 */
	private static final int KEY_LEN = 2048;

	/** 生成一个RSA密钥对 **/
	public static KeyPair getKeyPair() throws Exception {
		// The default-provider generator built next is replaced when isBC is true, so it is only
		// used with the flag off.
		SecureRandom sr = new SecureRandom();
		// KeyPairGenerator 类用于生成公钥和私钥对，基于RSA算法生成对象
		// 原生产生器
		KeyPairGenerator keyPairGen = KeyPairGenerator.getInstance(KEY_TYPE);
		// 切换成 Bouncy Castle 安全提供者
		if (isBC)
			keyPairGen = KeyPairGenerator.getInstance(KEY_TYPE,
					new BouncyCastleProvider());
		// 初始化密钥对产生器
		keyPairGen.initialize(KEY_LEN, sr);
		// 生成一个密钥对，保存在keyPair中
		return keyPairGen.genKeyPair();

	}

	/**
	 * 保存密钥到文件
	 * 
	 * @param keyPair
	 *            公钥私钥对
	 * @param saveFolder
	 *            保存路径，也可能是文件
	 * @param keyType
	 *            保存类型 公钥 或 私钥
	 * @param isText
	 *            以文本模式保存
	 * @return 保存文件路径
	 * @throws Exception
	 */
	public static String saveKey(KeyPair keyPair, String saveFolder,
			KeyType keyType, boolean isText) throws Exception {

		Key key = null;
		if (keyType == KeyType.Public)
			key = keyPair.getPublic();
		else if (keyType == KeyType.Private)
			key = keyPair.getPrivate();

		File keyfile = null;
		// A trailing slash or platform separator marks saveFolder as a directory, which is created
		// if missing, and the file gets a random name such as Private_ followed by 32 hex digits
		// and .key. Otherwise saveFolder is the file path itself, and its parent directory must
		// already exist.
		if (saveFolder.endsWith("/") || saveFolder.endsWith(File.separator)) {
			File dir = new File(saveFolder);
			dir.mkdirs();

			// Removing the dashes leaves the 32 hex digits of the random UUID.
			String uuid = UUID.randomUUID().toString().replace("-", "");
			String filename = keyType.name() + "_" + uuid + ".key";

			keyfile = new File(saveFolder, filename);
		} else {
			keyfile = new File(saveFolder);
		}

		FileOutputStream fout = null;
		ObjectOutputStream objOut = null;
		ByteArrayOutputStream bOut = null;

		FileWriter writer = null;

		// 建立序列化对象输出到指定文件

		try {
			// Text mode writes the encoded key as a single hex line with no newline, the form the
			// text branches of readKey parse. Binary mode writes a serialized Key object.
			if (isText) {
				writer = new FileWriter(keyfile);

				// 写入文件
				writer.write(toHexString(key.getEncoded()));
				writer.flush();

			} else {
				fout = new FileOutputStream(keyfile);
				// Serialization goes to a memory buffer first, so the file receives the complete
				// stream in one write.
				bOut = new ByteArrayOutputStream();

				objOut = new ObjectOutputStream(bOut);
				// 写入文件
				objOut.writeObject(key);
				objOut.flush();
				fout.write(bOut.toByteArray());
				fout.flush();
			}
		} catch (FileNotFoundException e) {
			// Other exceptions also propagate, through the throws clause, and in every case the
			// finally block closes whichever streams were opened.
			throw e;
		} finally {
			// 释放
			if (writer != null)
				writer.close();

			if (objOut != null) {
				objOut.close();
			}

			if (bOut != null)
				bOut.close();

			if (fout != null) {
				fout.close();
			}

		}

		// When a folder was given, this is the generated file name, which the caller needs in
		// order to read the key back.
		return keyfile.getPath();
	}

	/**
	 * 从文件中读取密钥
	 * 
	 * @param keyFile
	 *            密钥文件
	 * @param keyType
	 *            密钥类型，公钥或私钥
	 * @param isText
	 *            文本模式读取
	 * @return 密钥
	 * @throws Exception
	 */
	public static Key readKey(String keyFile, KeyType keyType, boolean isText)
			throws Exception {
		// keyType matters only in text mode. Binary mode casts whatever object the file
		// deserializes to, so a non-key object fails with ClassCastException.
		File file = new File(keyFile);

		ObjectInputStream objIn = null;
		BufferedInputStream bin = null;
		FileInputStream in = null;
		ByteArrayInputStream bIn = null;
		ByteArrayOutputStream bOut = null;

		Object obj;

		// 读取对象流
		try {
			if (isText) {
				KeyFactory kf = KeyFactory.getInstance(KEY_TYPE);
				// This path honours isBC, but the stream overload does not, so the same hex may be
				// parsed by different providers.
				if (isBC)
					kf = KeyFactory.getInstance(KEY_TYPE,
							new BouncyCastleProvider());

				// Lines are joined without separators, so hex wrapped across several lines still
				// decodes.
				BufferedReader bf = new BufferedReader(new FileReader(file));
				StringBuffer sb = new StringBuffer();
				String line = null;
				while ((line = bf.readLine()) != null)
					sb.append(line);

				byte[] encodedKey = toBytes(sb.toString());
				// Each spec matches what getEncoded produces for that half of the pair: PKCS#8 for
				// private keys and X.509 SubjectPublicKeyInfo for public keys.
				if (keyType == KeyType.Private)
					obj = kf.generatePrivate(new PKCS8EncodedKeySpec(encodedKey));
				else
					obj = kf.generatePublic(new X509EncodedKeySpec(encodedKey));

				return (Key) obj;

			} else {
				in = new FileInputStream(file);
				bin = new BufferedInputStream(in);
				bOut = new ByteArrayOutputStream();

				byte[] buf = new byte[1024];
				int n;
				// The whole file is copied into memory in chunks of up to 1024 bytes before
				// deserialization starts.
				while (-1 != (n = in.read(buf, 0, buf.length))) {
					bOut.write(buf, 0, n);
				}

				// 强制刷新
				bOut.flush();
				bIn = new ByteArrayInputStream(bOut.toByteArray());
				objIn = new ObjectInputStream(bIn);
				obj = objIn.readObject();
			}

		} catch (Exception e) {
			throw e;
		} finally {
			// 释放
			if (bOut != null)
				bOut.close();

			if (bin != null) {
				bin.close();
			}

			if (in != null) {
				in.close();
			}

			if (bIn != null)
				bIn.close();

			if (objIn != null) {
				objIn.close();
			}

		}
		return (Key) obj;
	}

	/**
	 * 从输入流中读取密钥
	 * 
	 * @param in
	 *            密钥输入流
	 * @param keyType
	 *            密钥类型，公钥或私钥
	 * @param isText
	 *            文本模式读取
	 * @return 密钥
	 * @throws Exception
	 */
	public static Key readKey(InputStream in, KeyType keyType, boolean isText)
			throws Exception {
		// The finally block closes the caller's stream whether reading succeeds or fails, so the
		// stream cannot be reused afterwards.
		ObjectInputStream objIn = null;
		BufferedInputStream bin = null;
		ByteArrayInputStream bIn = null;
		ByteArrayOutputStream bOut = null;

		// 读取对象流
		try {
			Object obj;

			if (isText) {
				KeyFactory kf = KeyFactory.getInstance(KEY_TYPE);

				// Only the default provider is used here; isBC is not consulted.
				BufferedReader bf = new BufferedReader(new InputStreamReader(in));
				StringBuffer sb = new StringBuffer();
				String line = null;
				while ((line = bf.readLine()) != null)
					sb.append(line);

				byte[] encodedKey = toBytes(sb.toString());
				if (keyType == KeyType.Private)
					obj = kf.generatePrivate(new PKCS8EncodedKeySpec(encodedKey));
				else
					obj = kf.generatePublic(new X509EncodedKeySpec(encodedKey));

				return (Key) obj;

			} else {

				bin = new BufferedInputStream(in);
				bOut = new ByteArrayOutputStream();

				byte[] buf = new byte[1024];
				int n;
				while (-1 != (n = bin.read(buf, 0, buf.length))) {
					bOut.write(buf, 0, n);
				}

				// 强制刷新
				bOut.flush();
				bIn = new ByteArrayInputStream(bOut.toByteArray());
				objIn = new ObjectInputStream(bIn);
				obj = objIn.readObject();
			}

			return (Key) obj;

		} catch (Exception e) {
			throw e;
		} finally {
			// 释放
			if (bOut != null)
				bOut.close();

			if (bin != null) {
				bin.close();
			}

			if (bIn != null)
				bIn.close();

			if (objIn != null) {
				objIn.close();
			}

			if (in != null) {
				in.close();
			}
		}
	}

	/**
	 * The output uses lowercase digits, and toBytes parses with radix 16, so it also accepts
	 * uppercase.
	 */
	private static final char[] HEXCHAR = { '0', '1', '2', '3', '4', '5', '6', '7',
			'8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	/**
	 * 二进制转化为16进制访问
	 * 
	 * @param b
	 * @return
	 */
	private static String toHexString(byte[] b) {
		// create a StringBuilder with 2 times the length to fit
		StringBuilder sb = new StringBuilder(b.length * 2);
		// Each byte becomes two characters, high nibble first. For example, byte 0x3C masks to
		// 0x30, shifts to 3, then masks to 12, giving "3c". Masking before the shift prevents sign
		// extension on negative bytes.
		for (int i = 0; i < b.length; i++) {
			// add upper 4 bits
			sb.append(HEXCHAR[(b[i] & 0xf0) >>> 4]);

			// then lower 4 bits
			sb.append(HEXCHAR[(b[i] & 0x0f)]);
		}
		return sb.toString();
	}

	/**
	 * 16进制转二进制
	 * 
	 * @param hexString
	 * @return
	 */
	private static final byte[] toBytes(String hexString) {
		// The length is halved with rounding down, so an odd-length string loses its last
		// character. A non-hex pair throws NumberFormatException. "ff" parses to 255, and the cast
		// turns it into -1.
		byte[] bytes = new byte[hexString.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			int index = i * 2;
			bytes[i] = (byte) Integer
					.parseInt(hexString.substring(index, index + 2), 16);
		}
		return bytes;
	}

	
	
	
	/**
	 * 从PEM格式输入流中读取密钥
	 * 
	 * @param in
	 *            密钥输入流
	 * @param keyType
	 *            密钥类型，公钥或私钥
	 * @return 密钥
	 * @throws Exception
	 */
	public static Key readPemKey(InputStream in, KeyType keyType)
			throws Exception {

		try {
			KeyFactory kf = KeyFactory.getInstance(KEY_TYPE);

			BufferedReader bf = new BufferedReader(new InputStreamReader(in));
			StringBuffer sb = new StringBuffer();
			String line = null;
			// Lines are joined with '\r', which Base64 decoding skips as a non-alphabet character,
			// so the body's line breaks do no harm.
			while ((line = bf.readLine()) != null) {
				// 跳过空行及 "-----BEGIN/END ...-----" 标记行
				if (line.length() == 0 || line.charAt(0)=='-')
					continue;
				sb.append(line);
				sb.append('\r');
			}

			byte[] encodedKey = Base64.decodeBase64(sb.toString());
			// The private body must be PKCS#8. A PKCS#1 RSA private key body fails here with
			// InvalidKeySpecException.
			if (keyType == KeyType.Private)
				return (Key)kf.generatePrivate(new PKCS8EncodedKeySpec(encodedKey));
			else
				return (Key)kf.generatePublic(new X509EncodedKeySpec(encodedKey));

		} catch (Exception e) {
			throw e;
		} finally {
			
			// The caller's stream is closed after reading, whether or not parsing succeeded.
			if (in != null) {
				in.close();
			}
		}
	}
	
}
