/*
 * Runnable that holds one upload's file, total length and processed length, and hands them to
 * IUploadFileProc.process when run. Values are read when run executes, not when the object is
 * built, so setter calls made before then take effect.
 */
package com.torvatec.ifm.core.runable;

import com.torvatec.ifm.core.iface.IUploadFileProc;

import java.io.File;

public class FmUploadFileRunable implements Runnable{
	
	private IUploadFileProc uploadFileProc;

	private File upFile;

	private long fileLength;

	private int processLength;
	
	@Override
	public void run() {
		// uploadFileProc has no default. An instance made with the no-argument constructor needs
		// setUploadFileProc before run, or this call throws NullPointerException.
		uploadFileProc.process(upFile, fileLength, processLength);
	}

	public IUploadFileProc getUploadFileProc() {
		return uploadFileProc;
	}

	public void setUploadFileProc(IUploadFileProc uploadFileProc) {
		this.uploadFileProc = uploadFileProc;
	}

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

	public FmUploadFileRunable() {
	}

	public FmUploadFileRunable(IUploadFileProc uploadFileProc, File upFile,
			long fileLength, int processLength) {
		this.uploadFileProc = uploadFileProc;
		this.upFile = upFile;
		this.fileLength = fileLength;
		this.processLength = processLength;
	}

}
