package com.brirevia.ebap.mer.ui.digitalyuan;

import android.app.Activity;
import android.os.Handler;
import android.widget.Toast;

import com.brirevia.ebap.mer.connector.RetrofitManager;
import com.brirevia.ebap.mer.request.BaseRequestBean;
import com.brirevia.ebap.mer.ui.dialog.LoadingDialog2;
import com.brirevia.ebap.mer.utils.DeviceInfo;
import com.brirevia.ebap.mer.utils.LogUtil2;

import org.json.JSONObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import okhttp3.RequestBody;

/**
 * 数字钱包接口请求：发送请求，应答码0000时把应答报文(String)交给handler，否则提示respMsg
 */
final class WalletRequest {

    private WalletRequest() {
    }

    /**
     * Shows a loading dialog and sends the request. Only a reply with respCode "0000" reaches the
     * handler, as message what carrying the reply JSON string. Other codes show respMsg as a
     * toast; empty replies, parse errors and network errors post nothing.
     */
    static void send(final Activity activity, BaseRequestBean request, String busCode, final Handler handler, final int what) {
        final LoadingDialog2 loading = new LoadingDialog2(activity);
        loading.show();
        // Set before the base info is added and the body encrypted, which uses the same bus code.
        request.setBusCode(busCode);
        request.addBaseInfo(activity);
        request.addBaseMSG("EBAP_OPAY_0013");
        RequestBody body = RetrofitManager.getInstance().encryptRequestBody(activity, request, busCode, "001");
        RetrofitManager.getInstance().getApiService().sendWalletRequest(body)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Object>() {
                    @Override
                    public void onNext(Object response) {
                        // Dismissed first so every outcome, early returns included, closes the
                        // dialog.
                        loading.dismiss();
                        try {
                            String jsonData = RetrofitManager.getInstance().handleResponse(activity, response);
                            LogUtil2.debug("数字钱包" + what + "------->" + jsonData);
                            if (jsonData == null || jsonData.isEmpty()) {
                                return;
                            }
                            JSONObject jsonObject = new JSONObject(jsonData);
                            // getString throws when respCode or respMsg is missing. The catch
                            // below only prints it.
                            if (!"0000".equals(jsonObject.getString("respCode"))) {
                                Toast.makeText(activity.getApplicationContext(), jsonObject.getString("respMsg"), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            handler.obtainMessage(what, jsonData).sendToTarget();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        loading.dismiss();
                        LogUtil2.debug("onError=" + t.getMessage());
                        DeviceInfo.handleNetworkError(t);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
