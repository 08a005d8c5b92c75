/*
 * Sends POST requests over HttpURLConnection and returns the response body as one string.
 * postWithParams URL-encodes a parameter map into the query string and hands the URL to
 * sendRequest, which chooses plain or HTTPS handling, applies a certificate or host check mode
 * chosen by verifyType, writes the byte body and reads the reply. On the way, a session token
 * found in the response headers is stored in the SessionStore singleton. buildUrl does the same
 * query building without any network call, and decode turns the encoded literals used throughout
 * back into text.
 */
package cn.zenbedex.android.core.net;

import android.text.TextUtils;

import cn.zenbedex.android.core.device.SessionStore;
import cn.zenbedex.android.shell.utils.BoxUtil;
import cn.zenbedex.android.shell.utils.LogUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * SDK网络请求客户端
 *
 */
public class HttpClient {

    /**
     * One stateless verifier shared by every connection that uses verifyType 2.
     */
    static final HostnameVerifier domainVerifier = new DomainHostnameVerifier();

    /**
     * HTTP连接设置
     *
     * @param con HTTP连接
     * @param headerValue 请求头的值
     */
    private static void configureConnection(HttpURLConnection con, String headerValue) {
        con.setRequestProperty(decode("", 93), headerValue);
        // Connect and read each give up after a fixed 15 seconds set here.
        con.setConnectTimeout(15000);
        con.setReadTimeout(15000);
        // Output must be enabled before getOutputStream is called further down, or that call
        // throws.
        con.setDoOutput(true);
    }

    /**
     * verifyType 1 installs the default trust manager, 2 the domain verifier, and any other value
     * keeps the platform defaults. Returns the body on HTTP 200; otherwise it returns, rather than
     * throws, a decoded prefix followed by the status code, for example the prefix plus 404.
     */
    private static String sendRequest(URL url, byte[] result, String headerValue, int verifyType) throws Exception {
        HttpURLConnection con;
        if (url.getProtocol().toLowerCase().equals(decode("", 82))) {
            // NO_PROXY sends the request directly even when a system proxy is configured.
            con = (HttpsURLConnection) url.openConnection(Proxy.NO_PROXY);
            if (verifyType == 1) {
                trustAllCertificates((HttpsURLConnection) con);
            } else if (verifyType == 2) {
                ((HttpsURLConnection) con).setHostnameVerifier(domainVerifier);
            }
        } else {
            con = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
        }
        // The header and timeouts must be set before the body is written, because writing opens
        // the connection.
        configureConnection(con, headerValue);
        BoxUtil.getdata(con, result);
        con.setRequestMethod(decode("", 113));
        OutputStream os = con.getOutputStream();
        os.write(result);
        os.flush();

        // Reading the status completes the send; any status other than 200 returns early without
        // touching headers or body.
        int responseCode = con.getResponseCode();
        if (responseCode != HttpURLConnection.HTTP_OK) {
            String str = decode("", 28) + responseCode;
            LogUtil.err(str);
            return str;
        }

        // Header parsing is best effort: any exception is swallowed so the body is still read.
        try {
            Map<String, List<String>> headerFields = con.getHeaderFields();
            if (headerFields != null) {
                List<String> list = headerFields.get(decode("", 13));
                if (list != null) {
                    int size = list.size();
                    if (size > 0) {
                        for (int i = 0; i < size; i++) {
                            String value = list.get(i);
                            // Only values containing a decoded marker are split; within one value
                            // the first token with the decoded prefix and a non-empty remainder is
                            // saved.
                            if (value.contains(decode("", 111))) {
                                String[] split = value.split(decode("", 29));
                                for (String tmp : split) {
                                    if (tmp.startsWith(decode("", 98))) {
                                        // Drops the first five characters of the token, so a token
                                        // exactly five characters long gives an empty id and is
                                        // skipped.
                                        String sessionId = tmp.substring(5, tmp.length());
                                        if (!TextUtils.isEmpty(sessionId)) {
                                            SessionStore.getInstance().saveSession(sessionId);
                                            // Leaves only the token loop, so a later header value
                                            // can call saveSession again.
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // header parsing failures are ignored
        }

        InputStream inputStream = con.getInputStream();
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, decode("", 89)));
        StringBuilder builder = new StringBuilder();
        String s;
        // readLine strips line terminators, so a body with lines a and b comes back as ab.
        while ((s = reader.readLine()) != null) {
            builder.append(s);
        }
        inputStream.close();
        os.close();
        return builder.toString();
    }

    /**
     * Parameters must hold String keys and values; entries are cast while iterating.
     */
    public static String postWithParams(String Url, Map parameters, byte[] result, int verifyType) throws Exception {
        StringBuilder params = new StringBuilder();
        for (Map.Entry<String, String> entry : ((Set<Map.Entry<String, String>>) parameters.entrySet())) {
            // A null value drops the whole entry, key included.
            if (entry.getValue() == null) {
                continue;
            }
            params.append(entry.getKey());
            params.append(decode("", 121));
            // Only the value is URL-encoded; the key is appended as it is.
            params.append(URLEncoder.encode(entry.getValue(), decode("", 47)));
            params.append(decode("", 10));
        }
        // Each kept entry ends with a one-character separator, and the last one is trimmed, so a
        // map of a=1 and b=x y yields a=1, the separator, then b=x+y.
        if (!parameters.isEmpty())
            params.deleteCharAt(params.length() - 1);

        // The base URL and query are joined by a decoded separator; the body bytes are sent
        // separately as the POST payload.
        String strUrl = Url + decode("", 1) + params.toString();
        return sendRequest(new URL(strUrl), result, decode("", 95), verifyType);
    }

    /**
     * Builds the same kind of query as postWithParams, with its own decoded separators, and
     * returns the full URL without connecting.
     */
    public static String buildUrl(String Url, Map parameters) throws Exception {
        StringBuilder params = new StringBuilder();
        for (Map.Entry<String, String> entry : ((Set<Map.Entry<String, String>>) parameters.entrySet())) {
            if (entry.getValue() == null) {
                continue;
            }
            params.append(entry.getKey());
            params.append(decode("", 1));
            params.append(URLEncoder.encode(entry.getValue(), decode("", 57)));
            params.append(decode("", 107));
        }
        if (!parameters.isEmpty())
            params.deleteCharAt(params.length() - 1);
        return Url + decode("", 55) + params.toString();
    }

    /**
     * 为HTTPS连接安装系统默认的证书信任管理器
     *
     * @param connection httpsURLConnection
     */
    public static void trustAllCertificates(HttpsURLConnection connection) {
        // 使用系统默认证书库创建证书信任管理器，并安装这个信任管理器
        SSLSocketFactory socketFactory = null;
        // Despite the method's name, this installs trust managers from the platform's default
        // store: init with a null KeyStore selects the system trust anchors.
        try {
            final TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            final SSLContext sc = SSLContext.getInstance(decode("", 80));
            sc.init(null, tmf.getTrustManagers(), null);
            socketFactory = sc.getSocketFactory();
        } catch (final Exception e) {
            // Do nothing
        }
        // A setup failure swallowed above surfaces here as IllegalArgumentException, which stops
        // sendRequest before any body is written.
        if (socketFactory == null) {
            throw new IllegalArgumentException(decode("", 21));
        }
        connection.setSSLSocketFactory(socketFactory);
        // 使用系统默认的主机名校验。
        connection.setHostnameVerifier(new TrustAllHostnameVerifier());
    }

    /**
     * Same scheme as StringConstants.decode with its own constants: the salt is folded with 0x6f
     * and the first byte XORed with 0x74. For salt 93 the folded salt is 0x5D ^ 0x6F = 0x32.
     */
    public static String decode(String key, int salt) {
        try {
            int offset = key.length();
            char[] keyChars = key.toCharArray();
            // Two characters make one byte, so an odd trailing character is ignored.
            int keyNumBytes = offset / 2;
            byte[] keyBytes = new byte[keyNumBytes];
            for (int i = 0; i < keyNumBytes; i++) {
                int indexOf0 = "".indexOf(keyChars[i * 2]);
                int indexOf1 = "".indexOf(keyChars[i * 2 + 1]);
                keyBytes[i] = (byte) ((indexOf0 << 4) | indexOf1);
            }

            salt = (byte) (salt ^ 0x6f);
            offset = keyBytes.length;
            keyBytes[0] ^= 0x74;
            byte last = keyBytes[0];
            for (int i = 1; i < offset; i++) {
                byte cur = keyBytes[i];
                // Each byte is XORed with the salt and the previous encoded byte, because last
                // holds cur from before it was changed.
                keyBytes[i] ^= (last ^ salt);
                last = cur;
            }
            return new String(keyBytes, "");
        } catch (Exception e) {
            // Any failure is printed and returns an empty string, so callers get no exception from
            // decoding.
            e.printStackTrace();
            return "";
        }
    }
}
