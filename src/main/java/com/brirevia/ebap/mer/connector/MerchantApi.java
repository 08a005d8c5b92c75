package com.brirevia.ebap.mer.connector;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 商户网关接口：所有交易发往同一地址，网关按报文头 txnCode 分发，方法名只是调用处的叫法。
 */
public interface MerchantApi {

    /**
     * Relative path without a leading slash, so Retrofit appends it to the base URL's path. Every
     * method below posts here.
     */
    String PATH = "ebap/mer/gateway";

    /**
     * All methods here share endpoint, body type and untyped result. Picking one over another
     * changes nothing in the request that is sent.
     */
    @POST(PATH)
    Observable<Object> postRequest(@Body RequestBody body);

    @POST(PATH)
    Observable<Object> post(@Body RequestBody body);

    @POST(PATH)
    Observable<Object> sendRequest(@Body RequestBody body);

    @POST(PATH)
    Observable<Object> postData(@Body RequestBody body);

    @POST(PATH)
    Observable<Object> requestCommon(@Body RequestBody body);

    @POST(PATH)
    Observable<Object> postWithToken(@Body RequestBody body);

    @POST(PATH)
    Observable<Object> send(@Body RequestBody body);

    @POST(PATH)
    Observable<Object> request(@Body RequestBody body);

    @POST(PATH)
    Observable<Object> requestPassword(@Body RequestBody body);

    @POST(PATH)
    Observable<Object> postWithoutToken(@Body RequestBody body);

    @POST(PATH)
    Observable<Object> requestMessage(@Body RequestBody body);

    @POST(PATH)
    Observable<Object> postRequestBody(@Body RequestBody body);

    @POST(PATH)
    Observable<Object> requestMine(@Body RequestBody body);

    @POST(PATH)
    Observable<Object> postLogin(@Body RequestBody body);

    @POST(PATH)
    Observable<Object> post504001(@Body RequestBody body);

    @POST(PATH)
    Observable<Object> queryTransactionList(@Body RequestBody body);

    @POST(PATH)
    Observable<Object> submitRequest(@Body RequestBody body);

    @POST(PATH)
    Observable<Object> verifyMarketActivity(@Body RequestBody body);

    @POST(PATH)
    Observable<Object> queryMonthBill(@Body RequestBody body);

    @POST(PATH)
    Observable<Object> requestLogin(@Body RequestBody body);

    @POST(PATH)
    Observable<Object> requestNotice(@Body RequestBody body);

    @POST(PATH)
    Observable<Object> queryTransaction(@Body RequestBody body);

    @POST(PATH)
    Observable<Object> querySystem(@Body RequestBody body);

    @POST(PATH)
    Observable<Object> sweptPay(@Body RequestBody body);

    @POST(PATH)
    Observable<Object> installApk(@Body RequestBody body);

    @POST(PATH)
    Observable<Object> sendWalletRequest(@Body RequestBody body);

    @POST(PATH)
    Observable<Object> queryMchtInfo(@Body RequestBody body);

    @POST(PATH)
    Observable<Object> applyCancelMcht(@Body RequestBody body);
}
