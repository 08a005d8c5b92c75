package com.brirevia.ebap.mer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.brirevia.ebap.mer.application.MainApplication;
import com.brirevia.ebap.mer.common.GlobalParams;
import com.brirevia.ebap.mer.connector.RetrofitManager;
import com.brirevia.ebap.mer.request.login.VersionQueryRequest;
import com.brirevia.ebap.mer.utils.DeviceIdUtil;
import com.brirevia.ebap.mer.utils.PubMsgConfig;
import com.torvatec.ifm.core.util.PropertiesUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.util.Properties;

import loopback.MerchantGateway;
import loopback.ServerKeys;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The gateway protocol the start rests on, as RetrofitManager speaks it: key exchange, signature, session, inner replies. */
@RunWith(RobolectricTestRunner.class)
public class GatewayProtocolTest {

    private AppRunner runner;
    private Context ctx;
    private RetrofitManager client;
    private MerchantGateway gateway;

    @Before
    public void setUp() throws Exception {
        runner = new AppRunner();
        ctx = RuntimeEnvironment.getApplication();
        client = RetrofitManager.getInstance();
        // An empty callback; outcomes are read from the observer and from handleResponse instead.
        client.callback = new RetrofitManager.ResultCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onMessage(String any) {
            }
        };
        gateway = MerchantGateway.get();
        // Empty credentials and no gateway key for this device: each test starts without a
        // session.
        MainApplication.getInstance2().setCredentials("", "");
        gateway.state.sessionKeys.remove(device());
    }

    @After
    public void restoreSettings() throws Exception {
        // Reloads the asset settings, since requestSignedWithAnotherKeyIsRefused swaps the signing
        // key in the shared store.
        try (FileInputStream in = new FileInputStream("src/main/assets/sys.properties")) {
            PropertiesUtil.loadSysProperties(in);
        }
    }

    private String device() {
        return DeviceIdUtil.getDeviceId(ctx);
    }

    private String sessionKey() {
        return MainApplication.getInstance2().getSessionKey();
    }

    private boolean exchange() {
        // An array so the observer can set it; true only if onComplete ran before settle returned.
        final boolean[] done = {false};
        client.requestSecretKeyWithCallback(ctx, new DisposableObserver() {
            @Override
            public void onNext(Object o) {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
                done[0] = true;
            }
        });
        runner.settle();
        return done[0];
    }

    /** Sends a business call as the screens do and returns what handleResponse gives them. */
    private String call(String busCode) {
        VersionQueryRequest request = new VersionQueryRequest();
        request.setOsType("0");
        request.setBusCode(busCode);
        request.addBaseInfo(ctx);
        request.addBaseMSG("EBAP_DEMN_0001");
        final String[] result = {null};
        // Runs on io and is observed on the main thread; settle runs the main looper so the result
        // is set before it's read, or stays null if no reply came.
        client.getApiService().sendRequest(client.encryptRequestBody(ctx, request, busCode, "001"))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> result[0] = client.handleResponse(ctx, o), e -> result[0] = "error " + e);
        runner.settle();
        return result[0];
    }

    @Test
    public void keyExchangeGivesBothSidesTheSameSessionKey() {
        assertTrue(exchange());
        assertEquals(16, sessionKey().length());
        assertEquals(sessionKey(), gateway.state.sessionKeys.get(device()));
        // the key also goes into the next bodies as tokenId
        assertEquals(sessionKey(), GlobalParams.customerNo);
    }

    @Test
    public void requestSignedWithAnotherKeyIsRefused() throws Exception {
        Properties settings = new Properties();
        try (FileInputStream in = new FileInputStream("src/main/assets/sys.properties")) {
            settings.load(in);
        }
        // Signing with the server's private key instead of the client's makes the gateway refuse
        // the signature, so no key is exchanged.
        settings.setProperty("http.client.rsaPrivateKey", ServerKeys.SERVER_RSA_PRIVATE_KEY);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // loadSysProperties takes only a stream, so the edited settings go through a store and
        // load round trip.
        settings.store(out, null);
        PropertiesUtil.loadSysProperties(new ByteArrayInputStream(out.toByteArray()));

        assertFalse(exchange());
        assertEquals("", sessionKey());
        assertNull(gateway.state.sessionKeys.get(device()));
    }

    @Test
    public void lostSessionIsNegotiatedAgain() {
        assertTrue(exchange());
        String first = sessionKey();
        // The gateway forgets the session; the next call must make the client negotiate a new one.
        gateway.state.sessionKeys.remove(device());

        // The call that finds the session lost gives the screen an empty string while a new key is
        // exchanged.
        assertEquals("", call("001.QueryAppVer"));
        assertEquals(16, sessionKey().length());
        assertNotEquals(first, sessionKey());
        assertEquals(sessionKey(), gateway.state.sessionKeys.get(device()));
    }

    @Test
    public void innerRepliesReachTheCallerAndKeepTheSession() throws Exception {
        assertTrue(exchange());
        String key = sessionKey();

        JSONObject version = new JSONObject(call("001.QueryAppVer"));
        assertEquals("0000", version.getString("respCode"));
        assertEquals(com.brirevia.ebap.mer.utils.DeviceInfo.getAppVersionName(ctx), version.getString("verNo"));
        // the reply's public block numbers the next requests
        assertEquals(version.getJSONObject("_BRIREVIA_PUB_MSG_RESP").getString("BIZ_FOLN_NO"), PubMsgConfig.merchantId);

        JSONObject unknown = new JSONObject(call("001.NoSuchCode"));
        // An unknown business code gets a respCode other than 0000 but leaves the session key
        // unchanged.
        assertNotEquals("0000", unknown.getString("respCode"));
        assertEquals(key, sessionKey());
    }
}
