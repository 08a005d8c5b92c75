package com.taltafen.ifsp.signature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.taltafen.ifsp.signature.aes.AesCrypto;
import com.taltafen.ifsp.signature.aes.IfspSdkAESException;
import com.taltafen.ifsp.signature.cert.KeyFactoryHelper;
import com.taltafen.ifsp.signature.cert.SignConstants;
import com.taltafen.ifsp.signature.cert.SignatureHelper;
import com.taltafen.ifsp.signature.codec.Base64Util;
import com.taltafen.ifsp.signature.enums.IfspSdkSignAtureTypeEnums;
import com.torvatec.ifm.core.CoreSdkTest;
import com.torvatec.ifm.core.util.PropertiesUtil;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import loopback.ServerKeys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The signing SDK called as RetrofitManager calls it, with the keys of the settings, checked by plain JCE on the server side. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreSdkTest.App.class)
public class SignatureSdkTest {

    private static PrivateKey clientPrivateKey() throws Exception {
        // The settings hold Base64 of DER keys: PKCS#8 for the private key, X.509
        // SubjectPublicKeyInfo for the public ones.
        return KeyFactoryHelper.generatePrivateKey(new PKCS8EncodedKeySpec(SignatureHelper.base64Decode(
                PropertiesUtil.getSysProValue("http.client.rsaPrivateKey").getBytes())));
    }

    private static PublicKey publicKey(String setting) throws Exception {
        return KeyFactoryHelper.generatePublicKey(new X509EncodedKeySpec(SignatureHelper.base64Decode(
                PropertiesUtil.getSysProValue(setting).getBytes())));
    }

    @Test
    public void sessionSeedOpensWithServerKey() throws Exception {
        String seed = "Ab3dEf7hIj1lMn5p";
        String sent = SignatureUtil.encrypt(seed, PropertiesUtil.getSysProValue("http.server.rsaPublicKey"), "UTF-8");
        // On the server side this is RSA with PKCS#1 v1.5 padding, the ciphertext sent as Base64.
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(
                new PKCS8EncodedKeySpec(Base64.getDecoder().decode(ServerKeys.SERVER_RSA_PRIVATE_KEY))));
        assertEquals(seed, new String(rsa.doFinal(Base64.getDecoder().decode(sent)), StandardCharsets.UTF_8));
        // An empty key or an empty text gives null rather than an exception.
        assertNull(SignatureUtil.encrypt(seed, "", "UTF-8"));
        assertNull(SignatureUtil.encrypt("", PropertiesUtil.getSysProValue("http.server.rsaPublicKey"), "UTF-8"));
    }

    @Test
    public void signedMapVerifiesOnlyUnchangedAndWithClientKey() throws Exception {
        Map<String, Object> m = new HashMap<>();
        m.put("txnBody", "cipher");
        m.put("txnCode", "504");
        m.put("dvIsNfc", Boolean.FALSE);
        m.put("empty", "");
        // The placeholder is replaced by the signature and is not part of the signed text.
        m.put("signAture", "placeholder");
        // These settings are static, set here so the signature type does not depend on an earlier
        // test.
        SignConstants.defaultSignType = IfspSdkSignAtureTypeEnums.SHA256withRSA;
        SignConstants.enabled = false;
        assertTrue(SignatureUtil.sign(m, null, clientPrivateKey(), "UTF-8"));

        // the gateway's check: SHA256withRSA over the sorted k=v string, empties and signAture left out
        Signature check = Signature.getInstance("SHA256withRSA");
        check.initVerify(publicKey("http.client.rsaPublicKey"));
        // Keys in ascending order give dvIsNfc, txnBody, txnCode, and Boolean.FALSE is written as
        // false.
        check.update("dvIsNfc=false&txnBody=cipher&txnCode=504".getBytes(StandardCharsets.UTF_8));
        assertTrue(check.verify(Base64.getDecoder().decode((String) m.get("signAture"))));

        assertTrue(SignatureUtil.verify(m, publicKey("http.client.rsaPublicKey"), "UTF-8"));
        // The server's key does not verify what the client's private key signed.
        assertFalse(SignatureUtil.verify(m, publicKey("http.server.rsaPublicKey"), "UTF-8"));
        // Changing one value after signing is enough to fail the check.
        m.put("txnCode", "505");
        assertFalse(SignatureUtil.verify(m, publicKey("http.client.rsaPublicKey"), "UTF-8"));
    }

    @Test
    public void headerIsOneLineBase64OfUtf8() {
        // The non-ASCII name checks that the bytes are UTF-8.
        String header = "{\"txnCode\":\"504\",\"name\":\"商户\"}";
        String encoded = Base64Util.encode(header);
        // No line breaks, unlike MIME Base64, which wraps every 76 characters.
        assertFalse(encoded.contains("\n"));
        assertEquals(header, new String(Base64.getDecoder().decode(encoded), StandardCharsets.UTF_8));
    }

    @Test
    public void aesEcbWithSessionKey() throws Exception {
        // 16 bytes make an AES-128 key; the 5-byte "short" gives null instead of throwing.
        String key = "seed4567DDDDDDDD";
        String sent = AesCrypto.encrypt("{\"amount\":\"1.00\"}", key, "UTF-8");
        // ECB with PKCS5 padding and no IV; the text travels as Base64.
        Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        assertEquals("{\"amount\":\"1.00\"}", new String(aes.doFinal(Base64.getDecoder().decode(sent)), StandardCharsets.UTF_8));
        assertEquals("{\"amount\":\"1.00\"}", AesCrypto.decrypt(sent, key, "UTF-8"));
        assertNull(AesCrypto.encrypt("x", "short", "UTF-8"));
        try {
            AesCrypto.decrypt(sent, "otherKey12345678", "UTF-8");
            fail();
        } catch (IfspSdkAESException e) {
            // wrong key: the padding does not check out
        }
    }
}
