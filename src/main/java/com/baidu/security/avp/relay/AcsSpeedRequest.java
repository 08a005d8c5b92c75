/*
 * Wraps a JSON report body as a cloud request with two layers of encryption, query parameters and
 * a signature. The body is UTF-8 encoded, encrypted with Encryptor, and the result is passed
 * through the CloudInfo5KeysMgr cecEncData step. The URL carries the app key, timestamp, signature
 * and a random message id. computeSign overrides the base-class hook, hashing the app key,
 * timestamp, body and app secret.
 */
package com.baidu.security.avp.relay;

import com.baidu.security.config.AppConfig;
import com.baidu.security.engine.cloud.algorithm.impl.CloudInfo5KeysMgr;
import com.baidu.security.net.cloud.CloudRequest;
import com.baidu.security.util.Encryptor;
import com.baidu.security.util.HashUtils;
import com.baidu.security.util.Logger2;
import com.baidu.security.util.ReportUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.UUID;

public class AcsSpeedRequest extends CloudRequest {
	private String	body;

	public AcsSpeedRequest(String body) {
		super(ReportUtils.getAppKey(), ReportUtils.getAppSecret());
		this.body = body;
	}

	public byte[] getPostData() {
		byte[] rawData = null;
		byte[] encData = null;

		try {
			// Encryptor runs first; its output, not the plain bytes, is what cecEncData receives
			// below.
			rawData = Encryptor.encrypt(body.getBytes("utf-8"));

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		encData = CloudInfo5KeysMgr.getInstance().cecEncData(rawData);
		return encData;
	}

	public String getUrlParams() {
		StringBuilder sb = new StringBuilder();
		// A new UUID is made on every call, so two calls give different msg_id values even with
		// the same body.
		sb.append("?appkey=").append(getAppKey()).append("&timestamp=").append(getTimestamp()).append("&sign=").append(getSign())
				.append("&msg_id=").append(UUID.randomUUID().toString());
		return sb.toString();
	}

	@Override
	public String computeSign() {
		StringBuilder sb = new StringBuilder();
		String requestUrl;
		// The parts are joined with no separators; app key k, timestamp 100 and body [] give
		// "k100[]", and the secret is added after that.
		sb.append(getAppKey()).append(getTimestamp()).append(body);
		// the secret is appended after logging so it never reaches the log
		Logger2.debug(AppConfig.LOG_TAG, " AcsCloudSpeedRequest before sign, s : " + sb.toString());
		sb.append(getAppSecret());
		requestUrl = sb.toString();
		requestUrl = HashUtils.hash(requestUrl);
		Logger2.debug(AppConfig.LOG_TAG, "AcsCloudSpeedRequest sign  : " + requestUrl);
		return requestUrl;
	}
}
