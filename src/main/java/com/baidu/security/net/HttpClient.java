/*
 * Performs single HTTP or HTTPS requests over HttpURLConnection, with the proxy, user agent and
 * device id fixed when the client is built. Each public call first runs initParameters to set the
 * method and rewrite the URL scheme. postStream or getStream then opens the connection through
 * openConnection, requires status 200 and records gzipEncoded, and getStream also records
 * contentLength, so the caller can decode the body. Since url, method, connection and these flags
 * are instance fields, one instance serves one request at a time. cancel works with checkCancelled
 * to abort a request between steps.
 */
package com.baidu.security.net;

import android.accounts.NetworkErrorException;
import android.text.TextUtils;

import com.baidu.security.common.AppConstants;
import com.baidu.security.b.AppContextHolder;
import com.baidu.security.net.proxy.ProxyInfo;
import com.baidu.security.util.DeviceInfo;
import com.baidu.security.util.ErrorReporter;
import com.baidu.security.util.Logger2;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLException;

import lombok.SneakyThrows;

public class HttpClient {
	
	private String deviceId;
	private String userAgent;
	private String url;
	private String method;
	/**
	 * Chosen once in the constructor; it sets the scheme that initParameters forces onto every URL
	 * and the class that openConnection casts to.
	 */
	public enum Protocol {
		HTTPS, HTTP
	}

	public enum HttpMethod {
		GET, POST
	}
	private Protocol protocol;

	/**
	 * Set only by getStream from the Content-Length header, where -1 means unknown, and passed to
	 * saveToFile by downloadFile.
	 */
	private int contentLength;
	/**
	 * Raised by cancel and cleared by checkCancelled when it throws.
	 */
	private boolean cancelled;

	/**
	 * Both timeouts are in milliseconds; only the connect timeout has a setter.
	 */
	private int connectTimeout = 10000;
	private int readTimeout = 10000;
	private HttpURLConnection connection;
	private String proxyHost;
	private int proxyPort = 80;
	private static final String TAG = AppConstants.LOG_TAG;
	private boolean gzipEncoded = false;
	
	public HttpClient(Protocol type) {
		
		ProxyInfo proxy = HttpRequester.getProxy(AppContextHolder
				.getContext());
		String userAgent = HttpRequester.getUserAgent(AppContextHolder
				.getContext());
		String deviceId = DeviceInfo.getDeviceId(AppContextHolder
				.getContext());
		protocol = type;
		proxyHost = proxy.getHost();
		proxyPort = proxy.getPort();
		this.userAgent = userAgent;
		this.deviceId = deviceId;
		
	}
	@SneakyThrows
	private HttpURLConnection openConnection() {
		if (TextUtils.isEmpty(url)) {
			throw new IllegalArgumentException();
		}
		if (!(method.equals("POST") || method.equals("GET"))) {
			method = "POST";
		}
		HttpURLConnection connection = null;
		URL _url = null;
		_url = new URL(url);
		Logger2.debug(TAG, "getConnection mProxyHost : " + proxyHost
				+ " ; mProxyPort : " + proxyPort);
		URLConnection urlConnection = null;
		// The proxy address is left unresolved, so its host name is looked up at connect time; a
		// null host or a non-positive port gives a direct connection.
		if (proxyHost != null && proxyPort > 0) {
			InetSocketAddress isa = InetSocketAddress.createUnresolved(
					proxyHost, proxyPort);

			urlConnection = _url.openConnection(new Proxy(
					Proxy.Type.HTTP, isa));
		} else {
			urlConnection = _url.openConnection();
		}

		// The cast to HttpsURLConnection holds because initParameters has already rewritten the
		// URL to https for the HTTPS protocol.
		if (protocol == Protocol.HTTPS) {
			Logger2.debug(TAG, "getConnection HttpsURLConnection ");
			connection = (HttpsURLConnection) urlConnection;
		} else {
			Logger2.debug(TAG, "getConnection HttpURLConnection ");
			connection = (HttpURLConnection) urlConnection;
		}
		connection.setRequestMethod(method);
		connection.setDoInput(true);
		Logger2
				.debug(AppConstants.LOG_TAG, " requestFromServerStreamByte method " + method
								+ " ; mType : " + protocol);

		if ("POST".equals(method)) {
			connection.setDoOutput(true);
		}
		connection.setInstanceFollowRedirects(true);
		connection.setConnectTimeout(connectTimeout);
		connection.setReadTimeout(readTimeout);
		connection.setRequestProperty("User-Agent",
				userAgent);
		connection.setRequestProperty("x-device-id",
				deviceId);
		connection.setRequestProperty("Pragma", "no-cache");
		connection.setRequestProperty("Accept", "*/*");
		connection.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded");
		// Because gzip is advertised here, every response path checks Content-Encoding before the
		// body is decoded.
		connection.setRequestProperty("Accept-Encoding", "gzip");

		
		// Example: a default locale of English in the United States sends "en-US".
		connection.setRequestProperty("Accept-Language", Locale.getDefault()
				.getLanguage()
				+ "-"
				+ Locale.getDefault().getCountry());	
		return connection;
	}

	/**
	 * Clears the flag before throwing, so one cancel aborts one request. If cancel ran while no
	 * request was active, the next request on this instance fails at its first check.
	 */
	@SneakyThrows
	private void checkCancelled() {

		if (cancelled) {
			cancelled = false;
			throw new InterruptedException();
		}
	}
	public void setConnectTimeout(int connectTimeout) {
		this.connectTimeout = connectTimeout;
	
	}
	
	private void initParameters(HttpMethod type, String urlStr) {
		Logger2.debug(TAG, "initParameters pre urlStr : " + urlStr);
		Logger2.debug(TAG, "initParameters pre mType : " + protocol);
		if (type == HttpMethod.GET) {
			method = "GET";
		} else if (type == HttpMethod.POST) {
			method = "POST";
		}
		if (protocol == Protocol.HTTPS) {
			if (!urlStr.startsWith("https://")) {
				url = urlStr.replaceFirst("http://", "https://");
			} else {
				url = urlStr;
			}
		} else {
			if (urlStr.startsWith("https://")) {
				url = urlStr.replaceFirst("https://", "http://");
			} else {
				url = urlStr;
			}
		}

		Logger2.debug(TAG, "initParameters urlStr : " + url);
	}

	
	/**
	 * Writes the body when one is given, then turns any status other than 200 into a
	 * NetworkErrorException whose message is the code. Unlike getStream, it leaves contentLength
	 * untouched.
	 */
	@SneakyThrows
	private InputStream postStream(byte[] b) {
		String postData = null;
		connection = openConnection();
		BufferedOutputStream out = null;
		try {
			if (b != null) {
				postData = new String(b);
				Logger2.debug(AppConstants.LOG_TAG, " requestFromServerStreamByte urlStr " + url);
				Logger2.debug(AppConstants.LOG_TAG, " requestFromServerStreamByte postData "
								+ postData);
				out = new BufferedOutputStream(connection.getOutputStream());
				out.write(b);
				out.flush();
				// Closing the stream completes the body before getResponseCode waits for the
				// server's reply.
				out.close();
				int responseCode = connection.getResponseCode();
				if (responseCode == 200) {
					String gzip = connection.getContentEncoding();
					if ("gzip".equalsIgnoreCase(gzip)) {
						gzipEncoded = true;
					} else {
						gzipEncoded = false;
					}
					return connection.getInputStream();
				} else {
					throw new NetworkErrorException(String
							.valueOf(responseCode));
				}
			} else {
				int responseCode = connection.getResponseCode();
				if (responseCode == 200) {
					String gzip = connection.getContentEncoding();
					if ("gzip".equalsIgnoreCase(gzip)) {
						gzipEncoded = true;
					} else {
						gzipEncoded = false;
					}
					return connection.getInputStream();
				} else {
					throw new NetworkErrorException(String
							.valueOf(responseCode));
				}
			}
		} finally {

			ErrorReporter.closeQuietly(out);
		}
	}
	@SneakyThrows
	private InputStream getStream(String postData) {
		connection = openConnection();
		BufferedOutputStream out = null;
		try {
			if (postData == null) {
				int responseCode = connection.getResponseCode();
				if (responseCode == 200) {
					String gzip = connection.getContentEncoding();
					if ("gzip".equalsIgnoreCase(gzip)) {
						gzipEncoded = true;
					} else {
						gzipEncoded = false;
					}
					this.contentLength = connection.getContentLength();
					return connection.getInputStream();
				} else {
					throw new NetworkErrorException(String
							.valueOf(responseCode));
				}
			} else {
				// downloadFile reaches this branch when it has post data; output is switched on
				// here because initParameters chose GET.
				connection.setDoOutput(true);
				out = new BufferedOutputStream(connection.getOutputStream());
				out.write(postData.getBytes());
				out.flush();
				int responseCode = connection.getResponseCode();
				if (responseCode == 200) {
					String gzip = connection.getContentEncoding();
					if ("gzip".equalsIgnoreCase(gzip)) {
						gzipEncoded = true;
					} else {
						gzipEncoded = false;
					}
					this.contentLength = connection.getContentLength();
					return connection.getInputStream();
				} else {
					throw new NetworkErrorException(String
							.valueOf(responseCode));
				}
			}
		} finally {

			ErrorReporter.closeQuietly(out);
		}
	}
	
	/**
	 * The check before the try needs no cleanup because no connection exists yet. The finally
	 * block disconnects and clears the field, so a later cancel cannot reach a finished
	 * connection.
	 */
	public String post(String urlStr, byte[] b) {
		initParameters(HttpMethod.POST, urlStr);
		InputStream inputStream = null;
		checkCancelled();
		String str = null;
		try {
			inputStream = postStream(b);
			checkCancelled();
			str = HttpRequester.readString(inputStream, gzipEncoded);
			checkCancelled();
		} finally {
			ErrorReporter.closeQuietly(inputStream);
			if (connection != null) {
				connection.disconnect();
				connection = null;
			}
		}
		return str;

	}

	/**
	 * Meant to be called from another thread. It raises the flag and disconnects the current
	 * connection; the request thread then sees the flag at its next checkCancelled, which throws
	 * InterruptedException.
	 */
	public synchronized void cancel() {
		try {
			cancelled = true;
			if (connection != null) {
				connection.disconnect();
				connection = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public String get(String urlStr) {
		InputStream inputStream = null;
		String str = null;
		try {
			initParameters(HttpMethod.GET, urlStr);
			checkCancelled();
			inputStream = getStream(null);
			checkCancelled();
			str = HttpRequester.readString(inputStream, gzipEncoded);
			checkCancelled();
		} finally {
			ErrorReporter.closeQuietly(inputStream);
			if (connection != null) {
				connection.disconnect();
				connection = null;
			}
		}
		return str;
	}

	/**
	 * Returns false at once for an empty URL or a null file. Unlike get and post, this method
	 * unwraps a gzip body with GZIPInputStream before saveToFile. Network and I/O errors are
	 * reported and yield false, while SSLException, caught first because it is itself an
	 * IOException, is reported and rethrown.
	 */
	@SneakyThrows
	public boolean downloadFile(String urlStr, String postData, File saveFile, DownloadListener listener) {
		if (TextUtils.isEmpty(urlStr) || saveFile == null) {
			return false;
		}
		boolean success = false;
		InputStream inputStream = null;
		try {
			initParameters(HttpMethod.GET, urlStr);
			if (TextUtils.isEmpty(postData)) {
				
				inputStream = getStream(null);
			
			} else {

				inputStream = getStream(postData);
			
			}
			if (gzipEncoded) {
				inputStream = new GZIPInputStream(inputStream);
			}
			success = HttpRequester.saveToFile(inputStream, saveFile, contentLength, listener);
		} catch (NetworkErrorException e) {

			ErrorReporter.report(e);
		} catch (SSLException e) {

			ErrorReporter.report(e);
			throw e;
		} catch (IOException e) {
			ErrorReporter.report(e);
		} finally {
			ErrorReporter.closeQuietly(inputStream);
			if (connection != null) {
				connection.disconnect();
				connection = null;
			}
		}
		return success;
	}
	
	/**
	 * Streams the raw file in 1 KB chunks as the POST body, under the form-urlencoded content type
	 * set in openConnection. It uses a local connection, so cancel cannot reach it. The result
	 * depends only on status 200, and the response body is read just for logging. An SSLException
	 * is rethrown wrapped in a new SSLException; any other exception is printed and leaves success
	 * as it was.
	 */
	@SneakyThrows
	public boolean uploadFile(String urlStr, String filePath) {
		HttpURLConnection connection = null;
		FileInputStream fileInputStream = null;
		DataOutputStream dataOutputStream = null;
		InputStream inputStream = null;
		boolean success = false;
		try {
			initParameters(HttpMethod.POST, urlStr);
			connection = openConnection();

			dataOutputStream = new DataOutputStream(connection
					.getOutputStream());

			fileInputStream = new FileInputStream(filePath);

			byte[] buf = new byte[1024];
			int count = 0;
			while ((count = fileInputStream.read(buf)) != -1) {
				dataOutputStream.write(buf, 0, count);
			}

			dataOutputStream.flush();

			int responseCode = connection.getResponseCode();
			success = (responseCode == HttpURLConnection.HTTP_OK);
			Logger2.debug(AppConstants.LOG_TAG, "getResponseCode : "
							+ connection.getResponseCode());
			if (success) {
				inputStream = connection.getInputStream();
				String temp = connection.getContentEncoding();
				if ("gzip".equalsIgnoreCase(temp)) {
					gzipEncoded = true;
				} else {
					gzipEncoded = false;
				}
				String result = HttpRequester.readString(inputStream, gzipEncoded);
				Logger2.debug(AppConstants.LOG_TAG, "getResponseCode : " + result);
			}
		} catch (SSLException e) {

			throw new SSLException(e);

		} catch (Exception e) {

			e.printStackTrace();

		} finally {
			ErrorReporter.closeQuietly(fileInputStream);
			ErrorReporter.closeQuietly(inputStream);
			ErrorReporter.closeQuietly(dataOutputStream);

			if (connection != null) {
				connection.disconnect();
			}
		}
		return success;
	}
	
}
