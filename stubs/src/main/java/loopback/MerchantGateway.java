package loopback;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stands in for the bank's merchant gateway (business traffic on the gateway port): the envelope
 * {txnHeaderInfo, txnBody, _BRIREVIA_PUB_MSG_REQ}, the SHA256withRSA signature check with the
 * client public key of the settings file, the key exchange (txnCode 504: RSA with the server key,
 * reply AES-encrypted with the seed), the session key looked up by the header's dvImei, and the
 * AES-encrypted inner JSON both ways. Business calls go to the busCode handlers of the job areas
 * (classes named in {@link #AREAS}, each registering its busCodes); state lives in {@link #state}.
 * Set as GatewayServer's business handler by LoopbackServers.
 */
public final class MerchantGateway implements GatewayServer.BusinessHandler {

    /** Job areas, loaded by name when present: each is a {@link GatewayArea}. */
    static final String[] AREAS = {"StartBusCodes", "LoginBusCodes", "CollectBusCodes", "TransactionBusCodes",
            "BillBusCodes", "ShopBusCodes", "MineBusCodes", "WxBusCodes", "DigitalYuanBusCodes"};

    private static MerchantGateway instance;

    public final GatewayState state = new GatewayState();
    private final Map<String, BusCodeHandler> handlers = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long serial;

    public static synchronized MerchantGateway get() {
        if (instance == null) {
            instance = new MerchantGateway();
        }
        return instance;
    }

    private MerchantGateway() {
        for (String area : AREAS) {
            try {
                ((GatewayArea) Class.forName("loopback." + area).newInstance()).register(handlers);
            } catch (ClassNotFoundException e) {
                // this job area has no busCodes yet
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(area, e);
            }
        }
    }

    @Override
    public GatewayServer.Reply handle(String path, Map<String, List<String>> headers, byte[] body) {
        return new GatewayServer.Reply(200, "application/json;charset=UTF-8",
                handle(new String(body, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8));
    }

    /** Answers one POSTed envelope (JSON text) with the outer reply (JSON text). */
    public synchronized String handle(String request) {
        JsonObject envelope;
        JsonObject header;
        try {
            envelope = new JsonParser().parse(request).getAsJsonObject();
            header = new JsonParser().parse(new String(Base64.getDecoder().decode(
                    envelope.get("txnHeaderInfo").getAsString()), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            return outer("9000", "报文格式错误").toString();
        }
        if (!signatureValid(envelope, header)) {
            return outer("9001", "报文验签失败").toString();
        }
        String txnCode = text(header, "txnCode");
        if ("504".equals(txnCode)) {
            return keyExchange(envelope, header).toString();
        }
        String key = state.sessionKeys.get(text(header, "dvImei"));
        if (key == null) {
            return outer("1006", "会话已失效，请重新协商密钥").toString();
        }
        JsonObject body;
        try {
            body = new JsonParser().parse(aes(Cipher.DECRYPT_MODE, text(envelope, "txnBody"), key)).getAsJsonObject();
        } catch (Exception e) {
            return outer("9002", "报文解密失败").toString();
        }
        GatewayCall call = new GatewayCall(txnCode, header, body, state);
        BusCodeHandler handler = handlers.get(txnCode);
        JsonObject inner;
        try {
            // the login session check of the caller ("session" area handler), before every busCode
            if (handlers.containsKey("session")) {
                handlers.get("session").handle(call);
            }
            inner = handler == null ? call.fail("9998", "交易码不存在：" + txnCode) : handler.handle(call);
        } catch (GatewayCall.OuterReply reply) {
            return reply.envelope.toString();
        }
        if (body.has("_BRIREVIA_PUB_MSG_REQ") && body.get("_BRIREVIA_PUB_MSG_REQ").isJsonObject()) {
            inner.add("_BRIREVIA_PUB_MSG_RESP", pubMsgReply(body.getAsJsonObject("_BRIREVIA_PUB_MSG_REQ")));
        }
        JsonObject reply = outer("0000", "交易成功");
        try {
            reply.addProperty("respData", aes(Cipher.ENCRYPT_MODE, inner.toString(), key));
        } catch (Exception e) {
            return outer("9002", "报文加密失败").toString();
        }
        return reply.toString();
    }

    /** Seed RSA-decrypted with the server key; D (8 characters) AES-encrypted with the seed; K = seed[4..12] + D. */
    private JsonObject keyExchange(JsonObject envelope, JsonObject header) {
        String seed;
        try {
            PrivateKey serverKey = KeyFactory.getInstance("RSA").generatePrivate(
                    new PKCS8EncodedKeySpec(Base64.getDecoder().decode(ServerKeys.SERVER_RSA_PRIVATE_KEY)));
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.DECRYPT_MODE, serverKey);
            seed = new String(rsa.doFinal(Base64.getDecoder().decode(text(envelope, "txnBody"))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return outer("9003", "密钥协商失败");
        }
        if (seed.length() != 16) {
            return outer("9003", "密钥协商失败");
        }
        String d = randomText(8);
        JsonObject reply = outer("0000", "密钥协商成功");
        try {
            reply.addProperty("respData", aes(Cipher.ENCRYPT_MODE, d, seed));
        } catch (Exception e) {
            return outer("9003", "密钥协商失败");
        }
        reply.addProperty("respTokenId", randomText(32));
        state.sessionKeys.put(text(header, "dvImei"), seed.substring(4, 12) + d);
        return reply;
    }

    /** txnBody and the header fields, empty values and signAture left out, sorted, k=v joined by &. */
    private boolean signatureValid(JsonObject envelope, JsonObject header) {
        Map<String, String> fields = new TreeMap<>();
        if (!text(envelope, "txnBody").isEmpty()) {
            fields.put("txnBody", text(envelope, "txnBody"));
        }
        for (Map.Entry<String, JsonElement> e : header.entrySet()) {
            if (!e.getValue().isJsonNull() && !e.getValue().getAsString().isEmpty() && !"signAture".equals(e.getKey())) {
                fields.put(e.getKey(), e.getValue().getAsString());
            }
        }
        StringBuilder data = new StringBuilder();
        for (Map.Entry<String, String> e : fields.entrySet()) {
            data.append(data.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        try {
            PublicKey clientKey = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.getDecoder().decode(Settings.get("http.client.rsaPublicKey"))));
            Signature verifier = Signature.getInstance("SHA256withRSA");
            verifier.initVerify(clientKey);
            verifier.update(data.toString().getBytes(StandardCharsets.UTF_8));
            return verifier.verify(Base64.getDecoder().decode(text(header, "signAture")));
        } catch (Exception e) {
            return false;
        }
    }

    /** The request's public message block, answered with this gateway's serial numbers. */
    private JsonObject pubMsgReply(JsonObject req) {
        JsonObject resp = req.deepCopy();
        serial++;
        resp.addProperty("BIZ_FOLN_NO", String.format("B%019d", serial));
        resp.addProperty("SYS_FOLN_NO", String.format("S%019d", serial));
        return resp;
    }

    static JsonObject outer(String respCode, String respMsg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("respCode", respCode);
        reply.addProperty("respMsg", respMsg);
        return reply;
    }

    /** AES/ECB/PKCS5 (the same bytes as the client's PKCS7) with Base64 text. */
    static String aes(int mode, String text, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        if (mode == Cipher.ENCRYPT_MODE) {
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        }
        return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
    }

    private static String text(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    private String randomText(int length) {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }
}
