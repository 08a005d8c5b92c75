/*
 * Holds salt values, a message before and after encryption, and an IEncrypt implementation with a
 * name, so that they travel as one object. It only stores and returns what is set. No field is
 * derived from another, so the caller must keep salt, encryptSalt and saltByte consistent.
 */
package com.torvatec.ifm.core.process.bean;

import com.torvatec.ifm.core.iface.IEncrypt;

public class CoreBean{
	
	private String salt;
	
	private String encryptSalt;
	
	/**
	 * Typed as the interface, so any IEncrypt implementation can be stored. Nothing here calls it.
	 */
	private IEncrypt arithEncrypt;
	
	private String encryptArithName;
	
	private String oldMsg;
	
	private String encryptMsg;

	/**
	 * The array reference is stored and returned as given, so changes a caller makes to its
	 * contents show up in later getter calls.
	 */
	private byte[] saltByte;

	public String getSalt() {
		return salt;
	}

	public void setSalt(String salt) {
		this.salt = salt;
	}

	public String getEncryptSalt() {
		return encryptSalt;
	}

	public void setEncryptSalt(String encryptSalt) {
		this.encryptSalt = encryptSalt;
	}

	public IEncrypt getArithEncrypt() {
		return arithEncrypt;
	}

	public void setArithEncrypt(IEncrypt arithEncrypt) {
		this.arithEncrypt = arithEncrypt;
	}

	public String getEncryptArithName() {
		return encryptArithName;
	}

	public void setEncryptArithName(String encryptArithName) {
		this.encryptArithName = encryptArithName;
	}

	public String getOldMsg() {
		return oldMsg;
	}

	public void setOldMsg(String oldMsg) {
		this.oldMsg = oldMsg;
	}

	public String getEncryptMsg() {
		return encryptMsg;
	}

	public void setEncryptMsg(String encryptMsg) {
		this.encryptMsg = encryptMsg;
	}

	public byte[] getSaltByte() {
		return saltByte;
	}

	public void setSaltByte(byte[] saltByte) {
		this.saltByte = saltByte;
	}
	
	
}
