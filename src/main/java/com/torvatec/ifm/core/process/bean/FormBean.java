/*
 * Request payload keyed by msgKey. It carries a body in one of three forms (plain string, Map or
 * any object) and attachments as either path strings or File objects. Each of the six constructors
 * sets msgKey, one body form and one attachment form. The other two body fields and the other
 * attachment field stay null, so readers must check which form is filled.
 */
package com.torvatec.ifm.core.process.bean;

import java.io.File;
import java.util.Map;

public class FormBean {
	
	private String msgKey;
	
	private String message;
	
	private Object messageBean;
	
	private Map<String,Object> messageMap;
	
	private String[] uploadFilePaths;
	
	private File[] uploadFiles;

	public String getMsgKey() {
		return msgKey;
	}

	public void setMsgKey(String msgKey) {
		this.msgKey = msgKey;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Map<String, Object> getMessageMap() {
		return messageMap;
	}

	public void setMessageMap(Map<String, Object> messageMap) {
		this.messageMap = messageMap;
	}

	public Object getMessageBean() {
		return messageBean;
	}

	public void setMessageBean(Object messageBean) {
		this.messageBean = messageBean;
	}

	public String[] getUploadFilePaths() {
		return uploadFilePaths;
	}

	public void setUploadFilePaths(String[] uploadFilePaths) {
		this.uploadFilePaths = uploadFilePaths;
	}

	public File[] getUploadFiles() {
		return uploadFiles;
	}

	public void setUploadfFiles(File[] uploadFiles) {
		this.uploadFiles = uploadFiles;
	}

	/**
	 * Calling with a literal null as the second argument does not compile without a cast, because
	 * the String and Map overloads are equally specific. The same holds for a null third argument,
	 * since String[] and File[] are equally specific.
	 */
	public FormBean(String msgKey, String message, String[] uploadFilePaths) {
		super();
		this.msgKey = msgKey;
		this.message = message;
		this.uploadFilePaths = uploadFilePaths;
	}

	public FormBean(String msgKey, Map<String, Object> messageMap,
			String[] uploadFilePaths) {
		super();
		this.msgKey = msgKey;
		this.messageMap = messageMap;
		this.uploadFilePaths = uploadFilePaths;
	}
	
	/**
	 * Chosen when the second argument's static type is neither String nor Map, for example a
	 * custom bean. A String held in an Object-typed variable also lands here and fills
	 * messageBean, not message.
	 */
	public FormBean(String msgKey, Object messageBean,
			String[] uploadFilePaths) {
		super();
		this.msgKey = msgKey;
		this.messageBean = messageBean;
		this.uploadFilePaths = uploadFilePaths;
	}

	/**
	 * The File[] constructors mirror the String[] ones and leave uploadFilePaths null.
	 */
	public FormBean(String msgKey, String message, File[] uploadFiles) {
		super();
		this.msgKey = msgKey;
		this.message = message;
		this.uploadFiles = uploadFiles;
	}

	public FormBean(String msgKey, Map<String, Object> messageMap,
			File[] uploadFiles) {
		super();
		this.msgKey = msgKey;
		this.messageMap = messageMap;
		this.uploadFiles = uploadFiles;
	}
	
	public FormBean(String msgKey, Object messageBean,
			File[] uploadFiles) {
		super();
		this.msgKey = msgKey;
		this.messageBean = messageBean;
		this.uploadFiles = uploadFiles;
	}


}
