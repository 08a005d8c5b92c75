/*
 * Accepts a TLS host only when both the requested name and the session's peer host end with one of
 * two decoded suffixes, then defers to the platform default check.
 */
package cn.zenbedex.android.core.net;

import android.text.TextUtils;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

final class DomainHostnameVerifier implements HostnameVerifier {

    @Override
    public boolean verify(String hostname, SSLSession session) {
        // Null or empty names fail before any suffix test.
        if (TextUtils.isEmpty(hostname)) {
            return false;
        }

        if (hostname.endsWith(HttpClient.decode("", 31)) || hostname.endsWith(HttpClient.decode("", 48))) {
            String peerHost = session.getPeerHost();
            if (peerHost.endsWith(HttpClient.decode("", 120)) || peerHost.endsWith(HttpClient.decode("", 100))) {
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
        }
        return false;
    }

}
