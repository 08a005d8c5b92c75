/*
 * Turns encoded key specs into key objects through a JCA KeyFactory named by the shared
 * keyAlgorithm field, wrapping lookup and spec errors in IfspSdkException. Both converters read
 * keyAlgorithm on every call, so reassigning that public static field changes the algorithm for
 * all later conversions.
 */
package com.taltafen.ifsp.signature.cert;

import com.taltafen.ifsp.signature.enums.IfspSdkSignAtureTypeEnums;

import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Deprecated
public class KeyFactoryHelper {

	private static Logger logger = LoggerFactory.getLogger(KeyFactoryHelper.class);
	
	public static String keyAlgorithm = IfspSdkSignAtureTypeEnums.RSA.getValue();
	public static String providerName = IfspSdkSignAtureTypeEnums.BC.getValue();
	public static int keySize = 2048;
	private static KeyStore keyStore = null;
	private static Map<String, Object> cache = new HashMap<String,Object>();
	private static PrivateKey privateKey = null;
	private static String certAlias = null;
	private static X509Certificate certificate = null;
	
	
	/**
	 * Builds a public key from X.509 SubjectPublicKeyInfo encoded bytes; an encoding that does not
	 * fit keyAlgorithm fails with InvalidKeySpecException, rethrown as IfspSdkException.
	 */
	public static PublicKey generatePublicKey(X509EncodedKeySpec pubKeySpec) throws IfspSdkException{
		try {
			// getInstance here takes no provider argument, so the JVM's provider search order
			// decides the implementation, not providerName.
			KeyFactory factory = KeyFactory.getInstance(keyAlgorithm);
			return factory.generatePublic(pubKeySpec);
		} catch (NoSuchAlgorithmException e) {
			throw new IfspSdkException(e);
		} catch (InvalidKeySpecException e) {
			throw new IfspSdkException(e);
		}
		
		
	}
	
	/**
	 * Same flow as generatePublicKey, but for PKCS#8 encoded private key bytes.
	 */
	public static PrivateKey generatePrivateKey(PKCS8EncodedKeySpec priKeySpec) throws IfspSdkException{
		try {
			KeyFactory factory = KeyFactory.getInstance(keyAlgorithm);
			return factory.generatePrivate(priKeySpec);
		} catch (NoSuchAlgorithmException e) {
			throw new IfspSdkException(e);
		} catch (InvalidKeySpecException e) {
			throw new IfspSdkException(e);
		}
	}
	
}
