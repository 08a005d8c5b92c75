/*
 * Supplies JCE Cipher instances bound to the provider registered as BC and registers the Bouncy
 * Castle provider with the JVM when it is absent. getCipher asks for BC by name, so
 * installBcProvider must have run, or BC be registered some other way, before any cipher is
 * requested, otherwise NoSuchProviderException is thrown. The call that actually registers BC also
 * logs platform, JVM and provider details at debug level.
 */
package com.taltafen.ifsp.signature.cert;

import com.taltafen.ifsp.signature.enums.IfspSdkSignAtureTypeParamEnum;

import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Provider;
import java.security.Security;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RsaCipherHelper {
	
	private static Logger logger = LoggerFactory.getLogger(RsaCipherHelper.class);

	public static Cipher getDefaultCipher() throws NoSuchAlgorithmException, NoSuchPaddingException, NoSuchProviderException {
		return getCipher(IfspSdkSignAtureTypeParamEnum.RSAECBPKCS1.getValue());
	}
	
	public static Cipher getCipher(String algorithm) throws NoSuchAlgorithmException, NoSuchPaddingException, NoSuchProviderException{
		logger.debug("当前算法：[ "+algorithm+" ]");
		// Naming the provider pins the transformation to BC even when another registered provider
		// also offers it.
		return Cipher.getInstance(algorithm, "BC");
	}

	public static void installBcProvider(){
		Provider provider = Security.getProvider("BC");
		// Checking first limits the system info dump to the one call that registers BC; later
		// calls do nothing.
		if(null == provider){
			logger.debug("loading org.bouncycastle.jce.provider.BouncyCastleProvider(BC) 算法");
        	// addProvider appends BC at the lowest priority, so it is picked implicitly only when
        	// no earlier provider supports an algorithm; getCipher names it explicitly instead.
        	Security.addProvider(new BouncyCastleProvider());
        	logSysInfo();
        }
	}
	
	private static void logSysInfo() {
		logger.debug("================= SYS INFO begin====================");
		logger.debug("os_name:"+System.getProperty("os.name"));
		logger.debug("os_arch:" + System.getProperty("os.arch"));
		logger.debug("os_version:" + System.getProperty("os.version"));
		 
		logger.debug("java_vm_specification_version:" + System.getProperty("java.vm.specification.version"));
		logger.debug("java_vm_specification_vendor:" + System.getProperty("java.vm.specification.vendor"));
		logger.debug("java_vm_specification_name:" + System.getProperty("java.vm.specification.name"));
		 
		logger.debug("java_vm_version:" + System.getProperty("java.vm.version"));
		logger.debug("java_vm_name:" + System.getProperty("java.vm.name"));
		logger.debug("java.version:"+System.getProperty("java.version"));
		logger.debug("java.vm.vendor=["+System.getProperty("java.vm.vendor")+"]");
		logger.debug("java.version=["+System.getProperty("java.version")+"]");
		
		logProviders();
		logger.debug("================= SYS INFO end=====================");
	}
	
	private static void logProviders(){
		logger.debug("Providers List:");
		Provider[] providers = Security.getProviders();
		// Numbering starts at 1 and follows the preference order in which Security.getProviders
		// returns the providers.
		for(int i=0; i<providers.length; i++) {
			logger.debug((i+1)+"."+providers[i].getName());
		}
	}
}
