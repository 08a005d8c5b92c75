/*
 * Holds the state of one upload's progress: the File, its total length and the amount processed so
 * far.
 */
package com.torvatec.ifm.core.process.bean;

import java.io.File;

public class UploadFileProcBean {

	private File upFile;

	/**
	 * A long, while processLength is an int. A processed amount above 2,147,483,647 cannot be
	 * stored even when the file length can.
	 */
	private long fileLength;

	private int processLength;

	public File getUpFile() {
		return upFile;
	}

	public void setUpFile(File upFile) {
		this.upFile = upFile;
	}

	public long getFileLength() {
		return fileLength;
	}

	public void setFileLength(long fileLength) {
		this.fileLength = fileLength;
	}

	public int getProcessLength() {
		return processLength;
	}

	public void setProcessLength(int processLength) {
		this.processLength = processLength;
	}

	public UploadFileProcBean() {
	}

	public UploadFileProcBean(File upFile, long fileLength, int processLength) {
		this.upFile = upFile;
		this.fileLength = fileLength;
		this.processLength = processLength;
	}

}
