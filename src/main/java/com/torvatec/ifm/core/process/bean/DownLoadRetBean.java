/*
 * Holds the result of a download attempt: a success flag, a message, and the downloaded File when
 * there is one.
 */
package com.torvatec.ifm.core.process.bean;

import java.io.File;

public class DownLoadRetBean {
	
	private String retMessage;
	
	/**
	 * Both constructors overwrite this default, so false only matters when set back through
	 * setSuccess.
	 */
	private boolean isSuccess = false;
	
	private File downLoadFile;

	/**
	 * Leaves downLoadFile null. With no no-argument constructor, every instance starts with an
	 * explicit flag and message.
	 */
	public DownLoadRetBean(boolean isSuccess,String retMessage) {
		this.isSuccess = isSuccess;
		this.retMessage = retMessage;
	}
	
	public DownLoadRetBean(boolean isSuccess,String retMessage,File downLoadFile) {
		this.isSuccess = isSuccess;
		this.retMessage = retMessage;
		this.downLoadFile = downLoadFile;
	}
	
	

	public boolean isSuccess() {
		return isSuccess;
	}

	public void setSuccess(boolean isSuccess) {
		this.isSuccess = isSuccess;
	}

	public String getRetMessage() {
		return retMessage;
	}

	public void setRetMessage(String retMessage) {
		this.retMessage = retMessage;
	}

	public File getDownLoadFile() {
		return downLoadFile;
	}

	public void setDownLoadFile(File downLoadFile) {
		this.downLoadFile = downLoadFile;
	}
	
	
}
