/*
 * Holds the state of one download's progress: the DownLoadBean it belongs to, the file name, the
 * total content length and the length processed so far. The four-argument constructor fills every
 * field. The no-argument one leaves them null and zero, to be filled through setters.
 */
package com.torvatec.ifm.core.process.bean;

public class DownLoadFileProcBean {

	private DownLoadBean dlbean;

	private String fileName;
	
	/**
	 * An int, so it holds byte counts only up to 2,147,483,647, and the same limit applies to
	 * processLength.
	 */
	private int contentLength;

	private int processLength;

	public DownLoadBean getDlbean() {
		return dlbean;
	}

	public void setDlbean(DownLoadBean dlbean) {
		this.dlbean = dlbean;
	}

	public int getContentLength() {
		return contentLength;
	}

	public void setContentLength(int contentLength) {
		this.contentLength = contentLength;
	}

	public int getProcessLength() {
		return processLength;
	}

	public void setProcessLength(int processLength) {
		this.processLength = processLength;
	}

	public DownLoadFileProcBean() {
	}

	

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public DownLoadFileProcBean(DownLoadBean dlbean, String fileName,int contentLength, int processLength) {
		super();
		this.dlbean = dlbean;
		this.fileName = fileName;
		this.contentLength = contentLength;
		this.processLength = processLength;
	}
	
	
}
