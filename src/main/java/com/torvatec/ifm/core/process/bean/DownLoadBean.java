package com.torvatec.ifm.core.process.bean;

import android.app.Activity;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * One download response, handed to IDownLoadFileProc.process.
 */
public class DownLoadBean {

	private String fileName;

	private InputStream in;

	/**
	 * Held as an int, so a length above Integer.MAX_VALUE cannot be stored; 0 until it is set.
	 */
	private int contentLength;

	private int responseCode;

	private Map<String, List<String>> headerFields;

	private Activity currentActivity;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * The server file name's extension: the text after its last ".", or "" when it has none.
	 */
	public String getFileExt() {
		// Examples: "a.tar.gz" gives "gz", "README" gives "", "file." gives "", and a null name
		// gives "".
		int ix = fileName == null ? -1 : fileName.lastIndexOf('.');
		return ix < 0 ? "" : fileName.substring(ix + 1);
	}

	public InputStream getIn() {
		return in;
	}

	public void setIn(InputStream in) {
		this.in = in;
	}

	public int getContentLength() {
		return contentLength;
	}

	public void setContentLength(int contentLength) {
		this.contentLength = contentLength;
	}

	public int getResponseCode() {
		return responseCode;
	}

	public void setResponseCode(int responseCode) {
		this.responseCode = responseCode;
	}

	public Map<String, List<String>> getHeaderFields() {
		return headerFields;
	}

	public void setHeaderFields(Map<String, List<String>> headerFields) {
		this.headerFields = headerFields;
	}

	public Activity getCurrentActivity() {
		return currentActivity;
	}

	public void setCurrentActivity(Activity currentActivity) {
		this.currentActivity = currentActivity;
	}
}
