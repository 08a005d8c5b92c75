/*
 * Checks for user-installed CA certificates. Certificates whose alias lacks "system" are gathered
 * from the AndroidCAStore keystore. The subject of each one is matched by substring against known
 * proxy tool signatures, and matched tool names are added to the shared trustedIssuers list. The
 * boolean result reports whether any user certificates exist.
 */
package com.lorvebex.sea;

import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * 检查用户安装的证书
 * 判断证书签发者信息是否包含已知抓包工具的特征
 *
 *  代理工具或APP              证书签发者信息
 *  fiddler                    fiddler2
 *  charles                    charlesproxy
 *  burp suite                 PortSwigger CA
 *  spy-debugger or mitmproxy  mitmproxy
 *  Thor                       Thor
 *  PacketCapture              Packet Capture CA
 *  whistle                    whistle
 *  HttpCanary                 HttpCanary
 *  AndroidHttpCapture         LittleProxy
 *  Anyproxy                   AnyProxy
 *  VNET                       VNETTECH
 *  NetworkCapture             SSLCapture
 *
 */
public class ProxyCertChecker
{
    public static final String TAG = "f4";

    /**
     * Shared static list that grows across calls; the contains check keeps each tool name in it at
     * most once.
     */
    public static List<String> trustedIssuers = new ArrayList<>();




    /**
     * Each entry pairs a tool name with the text searched for in a certificate's subject; matching
     * is case-sensitive because indexOf is used.
     */
    public static ProxyCertSignature[] KNOWN_PROXY_TOOLS = {
            new ProxyCertSignature("fiddler", "fiddler2"),
            new ProxyCertSignature("charles", "charlesproxy"),
            new ProxyCertSignature("burp suite", "PortSwigger CA"),
            new ProxyCertSignature("spy-debugger or mitmproxy", "mitmproxy"),
            new ProxyCertSignature("Thor", "Thor"),
            new ProxyCertSignature("PacketCapture", "Packet Capture CA"),
            new ProxyCertSignature("whistle", "whistle"),
            new ProxyCertSignature("HttpCanary", "HttpCanary"),
            new ProxyCertSignature("AndroidHttpCapture", "LittleProxy"),
            new ProxyCertSignature("Anyproxy", "AnyProxy"),
            new ProxyCertSignature("VNET", "VNETTECH"),
            new ProxyCertSignature("NetworkCapture", "SSLCapture"),
    };

    /**
     * Returns true when at least one user certificate is present, whether or not it matched a
     * signature; matches only show up in trustedIssuers. A keystore error leaves certs holding
     * whatever was gathered before the failure.
     */
    public static boolean detectProxyCertificates()
    {
        String issuer;

        ArrayList<X509Certificate> certs = new ArrayList<>();
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidCAStore");
            if (keyStore == null) {
                certs = null;
            } else {
                // AndroidCAStore needs load with null arguments before aliases can be listed.
                keyStore.load(null, null);
                Enumeration<String> aliases = keyStore.aliases();
                int total = 0;
                while (aliases.hasMoreElements()) {
                    total++;
                    String alias = aliases.nextElement();
                    // 非系统证书即为用户安装的证书
                    if (!alias.contains("system")) {
                        certs.add((X509Certificate) keyStore.getCertificate(alias));
                    }
                }
                Logger2.log(TAG, "getUserCertificates total " + total + " certs are found. " + certs.size() + " user certs");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (certs == null) {
            return false;
        }
        boolean found = false;
        for (X509Certificate cert : certs) {
            //工具签发者信息
            issuer = cert.getSubjectDN().toString();

            for (ProxyCertSignature knownTool : KNOWN_PROXY_TOOLS) {
                // One certificate can match several signatures, and each matched tool name is
                // added once.
                if (issuer.indexOf(knownTool.issuer) != -1 && !trustedIssuers.contains(knownTool.toolName)) {
                    trustedIssuers.add(knownTool.toolName);
                }
            }
            found = true;
        }
        return found;
    }

    public static class ProxyCertSignature
    {
        public String toolName;
        public String issuer;
        public ProxyCertSignature(String toolName, String issuer)
        {
            this.toolName = toolName;
            this.issuer = issuer;
        }
    }

}
