/*
 * Sends each request as an HTTP POST to one configured server URL over HttpURLConnection, in one
 * of three forms: a text body with a JSON content type, a multipart form of files plus an optional
 * named text field, or a download whose response stream goes to a caller-supplied processor. The
 * public overloads funnel down: path arrays become File arrays, and then either the multipart path
 * or the plain-body path builds headers, gets a content length from HttpClientUtil and calls a
 * private process method. Each process method opens a fresh connection through getUrlConnection,
 * writes the body, then reads the response. The charset, timeouts, serverUrl and SSLProcess fields
 * are shared by every call, and serverUrl has no default, so init or setServerUrl must set it
 * first.
 */
package com.torvatec.ifm.core.client;

import com.torvatec.ifm.core.exception.FmException;
import com.torvatec.ifm.core.iface.IDownLoadFileProc;
import com.torvatec.ifm.core.iface.IUploadFileProc;
import com.torvatec.ifm.core.iface.abst.AbsCommunication;
import com.torvatec.ifm.core.iface.abst.AbsSSLProcess;
import com.torvatec.ifm.core.log.FmLog;
import com.torvatec.ifm.core.log.FmLogFactory;
import com.torvatec.ifm.core.process.bean.DownLoadBean;
import com.torvatec.ifm.core.process.bean.DownLoadRetBean;
import com.torvatec.ifm.core.runable.FmUploadFileRunable;
import com.torvatec.ifm.core.util.ClassUtil;
import com.torvatec.ifm.core.util.FileUtil;
import com.torvatec.ifm.core.util.FmConstances;
import com.torvatec.ifm.core.util.FmUtil;
import com.torvatec.ifm.core.util.PropertiesUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 使用HttpUrlConnection提交请求
 */
public class HttpUrlConnectionClient extends AbsCommunication {

	private FmLog log = FmLogFactory.getFmLog(HttpUrlConnectionClient.class);
	
	// 编码字符集
	private String charset = "UTF-8";
	// 连接超时时间 秒
	private int connTimeout = 60;
	// 套接字超时 秒
	private int soTimeout = 30;
	// 服务器地址
	private String serverUrl;

	/**
	 * Optional; when set, initSSL runs before every connection is opened in getUrlConnection.
	 */
	private AbsSSLProcess SSLProcess;

	public String getCharset() {
		return charset;
	}

	public void setCharset(String charset) {
		this.charset = charset;
	}

	public int getConnTimeout() {
		return connTimeout;
	}

	public void setConnTimeout(int connTimeout) {
		this.connTimeout = connTimeout;
	}

	public int getSoTimeout() {
		return soTimeout;
	}

	public void setSoTimeout(int soTimeout) {
		this.soTimeout = soTimeout;
	}

	public String getServerUrl() {
		return serverUrl;
	}

	@Override
	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}

	
	public AbsSSLProcess getSSLProcess() {
		return SSLProcess;
	}

	public void setSSLProcess(AbsSSLProcess sSLProcess) {
		SSLProcess = sSLProcess;
	}

	@Override
	public void init() throws FmException {
		// http.server.url has no default here, and a non-numeric timeout value makes
		// Integer.parseInt throw NumberFormatException straight out of init.
		serverUrl = PropertiesUtil.getSysProValue("http.server.url");
		connTimeout = Integer.parseInt(PropertiesUtil.getSysProValue("http.server.conntimeout", "60"));
		soTimeout = Integer.parseInt(PropertiesUtil.getSysProValue("http.server.sotimeout", "30"));
		charset = PropertiesUtil.getSysProValue("http.server.charset", "UTF-8");
		String ssl = PropertiesUtil.getSysProValue("http.server.ssl.process");
		// The SSL class is loaded by name only when the property is non-blank; otherwise any
		// SSLProcess set earlier through the setter is kept.
		if(FmUtil.isNotBlank(ssl)){
			SSLProcess = ClassUtil.getInstance(ssl, AbsSSLProcess.class);
		}
	}
	
	
	@Override
	public String submitProcess(String message, Map<String,String> addHeadMap) throws FmException {
		try {
			// A null message is sent as an empty body, and the content length is computed from
			// that empty string.
			if(message==null){
				message="";
			}
			InputStream in  = new ByteArrayInputStream(message.getBytes(charset));
			Map<String,String> head = new HashMap<String,String>();
			// The JSON type is put first so that an addHeadMap entry under the same key replaces
			// it; HashMap keys are case-sensitive, so a "Content-Type" key would be kept alongside
			// it and both would be sent.
			head.put("Content-type", "application/json;charset="+charset);
			if(addHeadMap!=null){
				head.putAll(addHeadMap);
			}
			// getUrlConnection uses this length to choose fixed-length streaming when it is
			// positive and chunked streaming otherwise.
			int contentLength = HttpClientUtil.getContentLength(message);
			log.info("send httpHead ["+head.toString()+"]");
			log.info("send ["+serverUrl+"] message["+message+"],contentLength["+contentLength+"]");
			byte[] bts = process(in,head, contentLength);
			return new String(bts,charset);
		} catch (FmException e1) {
			log.error(e1);
			throw e1;
		} catch (Exception e) {
			log.error("HttpUrlConnection send message[" + message +"] exception!", e);
			throw new FmException("999997");
		}
	}
	
	@Override
	public String submitProcess(String[] filePaths, IUploadFileProc proc, Map<String, String> addHeadMap)
            throws FmException {
    	// Passing null for both name and message means that, with no files, the call ends in
    	// submitProcess(null, addHeadMap) and sends an empty JSON body.
    	return submitProcess(null, null, filePaths, proc, addHeadMap);
    }

	@Override
	public String submitProcess(File[] files, IUploadFileProc proc, Map<String, String> addHeadMap) throws FmException {
		return submitProcess(null, null, files, proc, addHeadMap);
	}
	
	@Override
	public String submitProcess(String messageName, String message, String[] filePaths, IUploadFileProc proc, Map<String, String> addHeadMap)
			throws FmException {
		File[] files = null;
		// A null or empty array leaves files null, which later selects the plain-body path; each
		// path is resolved through FileUtil.getRealPath before the File is built.
		if(filePaths != null && filePaths.length != 0){
			files = new File[filePaths.length];
			for(int i=0; i<filePaths.length;i++){
				String path = FileUtil.getRealPath(filePaths[i]);
				log.info(filePaths[i]+" convert:" + path);
				files[i] = new File(path);
			}
		}
		return submitProcess(messageName, message, files, proc, addHeadMap);
	}

	@Override
	public String submitProcess(String messageName, String message, File[] files, IUploadFileProc proc, Map<String, String> addHeadMap)
			throws FmException {
		Map<String, String> addPros = new HashMap<String, String>();
		// Without files, messageName is dropped and only message is sent, as a JSON body rather
		// than a form field.
		if(files != null && files.length > 0) {
			try {
				// One random value per request feeds the header boundary, every boundary line in
				// the body and the content-length calculation, so all three agree.
				String bondaryRandom = HttpClientUtil.getBondaryRandom();
				// Here addHeadMap is applied after the multipart type, so a caller's
				// "Content-type" entry overrides it.
				addPros.put("Content-type", "multipart/form-data;boundary=" + HttpClientUtil.getBoundary(false, bondaryRandom));
				if(addHeadMap!=null){
					addPros.putAll(addHeadMap);
				}
				int contentLength = HttpClientUtil.getContentLength(messageName, message, bondaryRandom, files);
				log.info("submit ["+serverUrl+"] message and file,contentLength["+contentLength+"]");
				byte[] bts =  process(messageName, message, files, addPros, bondaryRandom, contentLength, proc);
				return new String(bts,charset);
			} catch (FmException e1) {
				log.error(e1);
				throw e1;
			} catch (Exception e) {
				log.error("HttpUrlConnection submit form exception!", e);
				throw new FmException("999997");
			}
		} else {
			return this.submitProcess(message, addHeadMap);
		}
	}
	
	
	private HttpURLConnection getUrlConnection(Map<String, String> addHeadMap, int contentLength) throws FmException {
		try {
			if(SSLProcess != null){
				SSLProcess.initSSL();
			}
			URL ur = new URL(this.serverUrl);
			HttpURLConnection connection;
			connection = (HttpURLConnection) ur.openConnection();
			// The timeouts are kept in seconds and converted here, so the default connTimeout of
			// 60 becomes 60000 ms.
			connection.setConnectTimeout(connTimeout*1000);
			connection.setReadTimeout(soTimeout*1000);
			// In fixed-length mode the body written must total exactly contentLength; a length of
			// 0 or less falls back to chunks of 1024 * 1024 = 1048576 bytes.
			if(contentLength > 0){
				connection.setFixedLengthStreamingMode(contentLength);
			}else{
				connection.setChunkedStreamingMode(1024 * 1024);
			}
			
			// These settings must be made before connect() is called by the process methods.
			connection.setDoOutput(true); 
			connection.setDoInput(true);
			connection.setUseCaches(false);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Cache-Control", "no-cache");
			connection.setRequestProperty("Charsert", charset);
			connection.setRequestProperty("connection", "close");
			
			// addHeadMap must be non-null; every caller in this class passes a map it built.
			// addRequestProperty adds a value, so a key set above, such as Cache-Control, gets a
			// second value rather than being replaced.
			for(Map.Entry<String,String> ent:addHeadMap.entrySet()){
				connection.addRequestProperty(ent.getKey(), ent.getValue());
			}
			return connection;
		} catch (Exception e) {
			// Any failure here, including a null or malformed serverUrl or an SSL init error,
			// becomes FmException 999998, and the callers pass it on unchanged through their
			// FmException clause.
			e.printStackTrace();
			throw new FmException("999998");
		}
	}
	
	/**
	 * The body order is each file part, then the optional text part, then the closing boundary;
	 * the bytes must match what HttpClientUtil.getContentLength counted for the same inputs.
	 */
	private byte[] process(String messageName, String message, File[] files, Map<String,String> addHeadMap, String bondaryRandom, int contentLength, IUploadFileProc proc) throws FmException{
		HttpURLConnection connection = null;
		DataOutputStream output = null;
		BufferedInputStream in = null;
		ByteArrayOutputStream bytesOut = null;

		// This opening boundary line starts every part; the closing form comes from
		// getBoundary(true, ...) at the end.
		String boundary =  HttpClientUtil.getBoundary(false, bondaryRandom);
		try {
			connection = getUrlConnection(addHeadMap, contentLength);
			connection.connect();
			output = new DataOutputStream(connection.getOutputStream());
			byte[] tmp = new byte[1024];
			for (int i = 0; i < files.length; i++) {
				File file = files[i];
				long fileLength = HttpClientUtil.getFileLength(file);
				DataInputStream fis = new DataInputStream(new FileInputStream(file));
				int progress = 0;
				// Each part is the boundary, CRLF, disposition, CRLF, content type, CRLF, a blank
				// CRLF, the raw bytes and a final CRLF.
				output.write(boundary.getBytes());
				output.write(FmConstances.CRLF);
				// Field names come from the array index, so the third file is sent as "file2".
				output.write(HttpClientUtil.getContentDisposition("file" + i, file.getName(), boundary).getBytes());
				output.write(FmConstances.CRLF);
				output.write(HttpClientUtil.getFromContentType("application/octet-stream").getBytes());
				output.write(FmConstances.CRLF);
				output.write(FmConstances.CRLF);

				int length = 0;
				while ((length = fis.read(tmp, 0, 1024)) != -1) {
					output.write(tmp, 0, length);
					// progress counts the bytes of this file only and restarts at 0 for the next
					// one; a 2500-byte file read in full 1024-byte slices reports 1024, 2048, then
					// 2500.
					progress += length;
					if(proc != null){
						// When proc is given, getCurrentActivity() must return an object for each
						// progress update to be posted through runOnUiThread.
						this.getCurrentActivity().runOnUiThread(new FmUploadFileRunable(proc, file, fileLength, progress));
					}
				}
				output.write(FmConstances.CRLF);
				output.flush();
				fis.close();
			}
			
			// The text part is written only for a non-null, non-empty messageName; an empty or
			// null message still yields the part, with an empty body.
			if(messageName!=null){
				if(messageName.length()>0){
					output.write(boundary.getBytes());
					output.write(FmConstances.CRLF);
					output.write(HttpClientUtil.getContentDisposition(messageName, null, boundary).getBytes());
					output.write(FmConstances.CRLF);
					output.write(HttpClientUtil.getFromContentType("application/plain").getBytes());
					output.write(FmConstances.CRLF);
					output.write(FmConstances.CRLF);
					if(message != null && message.length() > 0){
						// The message is encoded with the configured charset and copied in
						// 1024-byte slices.
						InputStream messageIn = new ByteArrayInputStream(message.getBytes(charset));
						int tl = 0;
						while ((tl = messageIn.read(tmp, 0, 1024)) != -1) {
							output.write(tmp, 0, tl);
						}
						messageIn.close();
					}else{
						output.write("".getBytes());
					}
					output.write(FmConstances.CRLF);
					output.flush();
				}
			}
			
			output.write(HttpClientUtil.getBoundary(true, bondaryRandom).getBytes());
			output.write(FmConstances.CRLF);
			output.flush();
			// Closing the output ends the request body, which must happen before the response is
			// read.
			output.close();
			
			in = new BufferedInputStream(connection.getInputStream());
			// The whole response is buffered in memory before it is returned.
			bytesOut = new ByteArrayOutputStream();
			int tl = 0;
			while ((tl = in.read(tmp, 0, 1024)) != -1) {
				bytesOut.write(tmp, 0, tl);
			}
			bytesOut.flush();
			return bytesOut.toByteArray();
		} catch (FmException e1) {
			log.error(e1);
			throw e1;
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			throw new FmException("999997");
		} finally {
			// Cleanup errors are swallowed so they cannot replace the returned bytes or the
			// FmException already thrown.
			try {
				if (output != null) {
					output.close();
				}
				if (bytesOut != null) {
					bytesOut.close();
				}
				if (in != null) {
					in.close();
				}
				if (connection != null) {
					connection.disconnect();
				}
			} catch (Exception e) {
				// ignore
			}
		}
	}
	
	/**
	 * sendBody is copied to the connection with a flush after every slice, and the full response
	 * comes back as bytes; sendBody itself is closed in finally.
	 */
	private byte[] process(InputStream sendBody,Map<String,String> addHeadMap, int contentLength) throws FmException{
		HttpURLConnection connection = null;
		OutputStream output = null;
		BufferedInputStream in = null;
		ByteArrayOutputStream bytesOut = null;

		try {
			connection = getUrlConnection(addHeadMap, contentLength);
			connection.connect();
			output = connection.getOutputStream();
			byte[] tmp = new byte[1024];
			int length = 0;
			while ((length = sendBody.read(tmp, 0, 1024)) != -1) {
				output.write(tmp, 0, length);
				output.flush();
			}
			output.close();
			
			in = new BufferedInputStream(connection.getInputStream());
			bytesOut = new ByteArrayOutputStream();
			int tl = 0;
			while ((tl = in.read(tmp, 0, 1024)) != -1) {
				bytesOut.write(tmp, 0, tl);
			}
			bytesOut.flush();
			return bytesOut.toByteArray();
		} catch (FmException e1) {
			log.error(e1);
			throw e1;
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			throw new FmException("999997");
		} finally {
			try {
				if (output != null) {
					output.close();
				}
				if (bytesOut != null) {
					bytesOut.close();
				}
				if (in != null) {
					in.close();
				}
				if(sendBody != null){
					sendBody.close();
				}
				if (connection != null) {
					connection.disconnect();
				}
			} catch (Exception e) {
				// ignore
			}
		}
	}
	
	/**
	 * 获取文件名
	 * 
	 * @param fname
	 * @return 文件名
	 */
	private String getFileName(String fname) throws FmException {
		String ret=null;
		if(FmUtil.isNotBlank(fname)){
			// The match ignores case, and the value after the last "filename=" is kept up to the
			// next ';', so any further parameters are dropped. Quote characters of both kinds
			// are then removed.
			int ix=fname.toLowerCase().lastIndexOf("filename=");
			if(ix>=0){
				ret=fname.substring(ix+"filename=".length());
				int end=ret.indexOf(';');
				if(end>=0){
					ret=ret.substring(0,end).trim();
				}
			}
		}
		
		if(ret!=null){
			ret=ret.replace("\"", "").replace("'", "");
		}
		
		// For example, 'attachment; filename="a.txt"' yields a.txt once the quotes are stripped,
		// while a header with no filename value throws FmException 999997, so the download fails
		// with an exception rather than a failed result.
		if (!FmUtil.isNotBlank(ret)) {
			throw new FmException("999997");
		}
		return ret;
	}
	
	/**
	 * The Content-Disposition header decides the outcome: without it, the response is read as text
	 * and returned as a failed result; with it, the file name is parsed and the open response
	 * stream is handed to proc.
	 */
	private DownLoadRetBean process(InputStream sendBody, Map<String,String> addHeadMap,
			IDownLoadFileProc proc, int contentLength) throws FmException{
		HttpURLConnection connection = null;
		BufferedInputStream in = null;
		ByteArrayOutputStream bytesOut = null;
		OutputStream output = null;

		try {
			connection = getUrlConnection(addHeadMap, contentLength);
			connection.connect();
			output = connection.getOutputStream();
			byte[] tmp = new byte[1024];
			int length = 0;
			while ((length = sendBody.read(tmp, 0, 1024)) != -1) {
				output.write(tmp, 0, length);
				output.flush();
			}
			output.close();
			
			String fileName = null;
			// Reading a header field makes the connection send the request and wait for the
			// response headers.
			String contentDisposition = connection.getHeaderField("Content-Disposition");
			if (contentDisposition == null
					|| contentDisposition.trim().length() == 0) {
			    //下载失败
			    
			    in = new BufferedInputStream(connection.getInputStream());
                bytesOut = new ByteArrayOutputStream();
                int tl = 0;
                while ((tl = in.read(tmp, 0, 1024)) != -1) {
                    bytesOut.write(tmp, 0, tl);
                }
                bytesOut.flush();
			    byte[] bts = bytesOut.toByteArray();
			    // The response is decoded with the request charset and carried as the failure
			    // message.
			    String content = new String(bts, charset);
			    DownLoadRetBean fileRet = new DownLoadRetBean(false, content);
			    return fileRet;
				
			}else {
				fileName = this.getFileName(contentDisposition);
			}
			
			in = new BufferedInputStream(connection.getInputStream());
			DownLoadBean bean = new DownLoadBean();
			// proc receives the live stream and must finish reading it before returning, since the
			// connection is disconnected in finally.
			bean.setIn(in);
			bean.setFileName(fileName);
			bean.setContentLength(connection.getContentLength());
			bean.setResponseCode(connection.getResponseCode());
			bean.setHeaderFields(connection.getHeaderFields());
			bean.setCurrentActivity(this.getCurrentActivity());
			
			// proc is used without a null check; a null file from it gives a failed result with a
			// fixed message rather than an exception.
			File file = proc.process(bean );
			if(file!=null){
	               DownLoadRetBean fileRet = new DownLoadRetBean(true, file.getPath(), file);
	                return fileRet;
			}else{
			    DownLoadRetBean fileRet = new DownLoadRetBean(false, "下载文件为空!");
			    return fileRet;
			}
		} catch (FmException e1) {
			log.error(e1);
			throw e1;
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			throw new FmException("999997");
		} finally {
			try {
				if (output != null) {
					output.close();
				}
				if (bytesOut != null) {
					bytesOut.close();
				}
				if (output != null) {
					output.close();
				}
				if(sendBody!=null){
					sendBody.close();
				}
				if (connection != null) {
					connection.disconnect();
				}
			} catch (Exception e) {
				// ignore
			}
		}
	}
	

	@Override
	public DownLoadRetBean downLoadFile(String input,IDownLoadFileProc proc,
			Map<String, String> addHeadMap) throws FmException {
		try {
			if(input==null){
				input="";
			}
			// The request is built like the plain-message submit, with a null input sent as an
			// empty JSON body; the difference lies in how the response is handled.
			InputStream in  = new ByteArrayInputStream(input.getBytes(charset));
			Map<String,String> head = new HashMap<String,String>();
			head.put("Content-type", "application/json;charset="+charset);
			if(addHeadMap!=null){
				head.putAll(addHeadMap);
			}
			int contentLength = HttpClientUtil.getContentLength(input);
			log.info("downloadfile ["+serverUrl+"] message["+input+"],contentLength["+contentLength+"]");
			DownLoadRetBean retBean = process(in,head,proc, contentLength);
			return retBean;
		} catch (FmException e1) {
			log.error(e1);
			throw e1;
		} catch (Exception e) {
			log.error("HttpUrlConnection downLoad file [" + input +"] exception!", e);
			throw new FmException("999997");
		}
	}

	@Override
	public Map<String, String> getServerInfoMap(){
    	// Builds a display map of settings under Chinese labels, with the connection timeout shown
    	// in seconds, so 60 appears as "60秒".
    	Map<String,String> map = new HashMap<String,String>();
		map.put("通讯方式", this.getClass().getSimpleName());
    	map.put("服务地址", serverUrl);
    	map.put("报文编码", charset);
    	map.put("连接超时", String.valueOf(connTimeout)+"秒");
    	return map;
    }
	
}
