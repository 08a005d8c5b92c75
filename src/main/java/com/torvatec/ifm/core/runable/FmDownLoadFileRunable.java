/*
 * Runnable that carries the arguments of one progress update and passes them to
 * AbsDownLoadFileProc.updateProg when run. The fields come from the five-argument constructor or
 * from setters. They are read only when run executes, so values set after construction but before
 * execution are the ones delivered.
 */
package com.torvatec.ifm.core.runable;

import com.torvatec.ifm.core.iface.abst.AbsDownLoadFileProc;
import com.torvatec.ifm.core.process.bean.DownLoadBean;

public class FmDownLoadFileRunable implements Runnable{
	
	private String fileNm;

	private AbsDownLoadFileProc downLoadProcess;

	private DownLoadBean dlbean;

	private int contentLength;

	private int processLength;
	
	@Override
	public void run() {
		// downLoadProcess has no default. After the no-argument constructor it must be set through
		// setDownLoadProcess, or this call throws NullPointerException.
		downLoadProcess.updateProg(dlbean, fileNm, contentLength, processLength);
	}

	public AbsDownLoadFileProc getDownLoadProcess() {
		return downLoadProcess;
	}

	public void setDownLoadProcess(AbsDownLoadFileProc downLoadProcess) {
		this.downLoadProcess = downLoadProcess;
	}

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

	/**
	 * The parameter order differs from the field order: the processor comes first, then the file
	 * name, then the bean and the two lengths.
	 */
	public FmDownLoadFileRunable(AbsDownLoadFileProc downLoadProcess, String fileNm,DownLoadBean dlbean,
			int contentLength, int processLength) {
		super();
		this.fileNm = fileNm;
		this.downLoadProcess = downLoadProcess;
		this.dlbean = dlbean;
		this.contentLength = contentLength;
		this.processLength = processLength;
	}

	public FmDownLoadFileRunable() {
	}

	public String getFileNm() {
		return fileNm;
	}

	public void setFileNm(String fileNm) {
		this.fileNm = fileNm;
	}
	
	
}
