package com.brirevia.ebap.mer.ui.activity.shop;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.connector.RetrofitManager;
import com.brirevia.ebap.mer.errors.ErrorMessages;
import com.brirevia.ebap.mer.request.BaseRequestBean;
import com.brirevia.ebap.mer.request.mine.DictionaryRequest;
import com.brirevia.ebap.mer.request.shop.ClerkAddRequest;
import com.brirevia.ebap.mer.request.shop.phoneUpdateRequest;
import com.brirevia.ebap.mer.respons.login.AuthResponse;
import com.brirevia.ebap.mer.respons.shop.DictInfoResponse;
import com.brirevia.ebap.mer.ui.adapter.AuthCheckAdapter;
import com.brirevia.ebap.mer.ui.base.BaseActivity;
import com.brirevia.ebap.mer.ui.dialog.ClerkPasswordDialog;
import com.brirevia.ebap.mer.ui.view.MultiGridView;
import com.brirevia.ebap.mer.utils.DateUtils;
import com.brirevia.ebap.mer.utils.DeviceInfo;
import com.brirevia.ebap.mer.utils.SharedPrefs;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 新增店员：姓名、手机号（001.MchtStaffCheckPhone 校验）、交易权限（001.dcepSelectDicts），
 * 提交 001.MchtAddStaff；成功后返回 1026，店员列表刷新
 */
public class ShopClerkAddActivity extends BaseActivity implements View.OnClickListener {

    private EditText evName;        //店员姓名
    private EditText evPhone;       //手机号码
    private AuthCheckAdapter gvTransAdapter;
    private List<AuthResponse> authList;
    private ClerkAddRequest cRequest;
    private ClerkPasswordDialog cDialog;

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle("新增店员", null, 0, 0, null);
        evName = (EditText) findViewById(R.id.et_clerk_add_name);
        evPhone = (EditText) findViewById(R.id.et_clerk_update_phone);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        findViewById(R.id.ll_update).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // This same list is shared with the adapter. getAuthList appends into it and then
        // notifies, so it must never be replaced.
        authList = new ArrayList<AuthResponse>();
        gvTransAdapter = new AuthCheckAdapter(getActivity(), authList);
        ((MultiGridView) findViewById(R.id.gv_trans)).setAdapter(gvTransAdapter);
        getAuthList();
    }

    @Override
    protected void handler(Message msg) {
        // getPhone reads cRequest, so 1000 is only valid after onClick has built a request.
        if (msg.what == 1000) {
            getPhone();
        } else if (msg.what == 1004) {
            // cDialog exists only after 001.MchtAddStaff answered 0000, so 1004 must come from
            // that dialog.
            cDialog.dismiss();
            setResult(1026);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // This only empties the phone field. Nothing is validated or sent.
        if (v.getId() == R.id.ll_update) {
            evPhone.setText("");
            return;
        }
        // Only the name is trimmed. The phone is checked exactly as typed.
        String name = evName.getText().toString().trim();
        String phone = evPhone.getText().toString();
        if ("".equals(name)) {
            showToast(ErrorMessages.getMessage("799981"));
            return;
        }
        // Together with the pattern below, the name is 2 to 10 characters, each in U+4E00–U+9FA5.
        // A one-character name stops here, before the pattern is tried.
        if (name.length() < 2) {
            showToast(ErrorMessages.getMessage("799936"));
            return;
        }
        if (name.length() > 10) {
            showToast(ErrorMessages.getMessage("799878"));
            return;
        }
        // Any digit, Latin letter, space or punctuation between the characters is rejected.
        if (!name.matches("[\\u4e00-\\u9fa5]+")) {
            showToast(ErrorMessages.getMessage("799883"));
            return;
        }
        if ("".equals(phone)) {
            showToast(ErrorMessages.getMessage("799999"));
            return;
        }
        if (!DateUtils.isPhoneNumber(phone)) {
            showToast(ErrorMessages.getMessage("799998"));
            return;
        }
        // Only the ids of items flagged "1" are sent. With nothing selected, an empty list is
        // sent, because no check forbids it.
        List<AuthResponse> auth = new ArrayList<AuthResponse>();
        for (AuthResponse item : gvTransAdapter.getAuthList()) {
            if ("1".equals(item.getIsSelect())) {
                AuthResponse response = new AuthResponse();
                response.setAuthId(item.getAuthId());
                auth.add(response);
            }
        }
        // The request is kept in a field because getPhone sends it later, after the phone check
        // passes.
        cRequest = new ClerkAddRequest();
        cRequest.setStaffName(name);
        cRequest.setUserPhone(phone);
        cRequest.setAuthList(auth);
        cRequest.setBusCode("001.MchtAddStaff");
        cRequest.addBaseInfo(getActivity());
        // Every request in this screen refreshes the timestamp between addBaseInfo and addBaseMSG.
        DateUtils.refreshTimestamp();
        cRequest.addBaseMSG("EBAP_MCHT_0028");
        getRetrofit(true);
    }

    /**
     * 权限列表查询
     */
    private void getAuthList() {
        DictionaryRequest dRequest = new DictionaryRequest();
        dRequest.setDcepDicts("0027");
        dRequest.setMchtId(SharedPrefs.getSetting(getActivity(), "MchtID"));
        dRequest.setBusCode("001.dcepSelectDicts");
        dRequest.addBaseInfo(getActivity());
        DateUtils.refreshTimestamp();
        dRequest.addBaseMSG("EBAP_MCHT_0022");
        send(dRequest, new Reply() {
            @Override
            public void ok(String json) {
                DictInfoResponse info = new Gson().fromJson(json, DictInfoResponse.class);
                // Only the first dictInfo entry is read. An empty or missing list throws inside
                // ok, and send's catch only logs it, so the grid stays empty.
                for (int i = 0; i < info.getDictInfo().get(0).getDictKeyVoList().size(); i++) {
                    AuthResponse response = new AuthResponse();
                    response.setAuthId(info.getDictInfo().get(0).getDictKeyVoList().get(i).getDictValue());
                    response.setAuthName(info.getDictInfo().get(0).getDictKeyVoList().get(i).getDictDesc());
                    // Every permission starts unselected.
                    response.setIsSelect("0");
                    authList.add(response);
                }
                gvTransAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 手机号校验，通过后新增店员
     */
    private void getPhone() {
        phoneUpdateRequest pRequest = new phoneUpdateRequest();
        pRequest.setUserPhone(cRequest.getUserPhone());
        pRequest.addBaseInfo(getActivity());
        DateUtils.refreshTimestamp();
        pRequest.addBaseMSG("EBAP_MCHT_0029");
        pRequest.setBusCode("001.MchtStaffCheckPhone");
        send(pRequest, new Reply() {
            @Override
            public void ok(String json) {
                // The add is sent only after the phone check answers 0000. Any other code shows
                // its respMsg, and no clerk is added.
                send(cRequest, new Reply() {
                    @Override
                    public void ok(String json) {
                        // The dialog is created once and reused.
                        if (cDialog == null) {
                            cDialog = new ClerkPasswordDialog(getActivity(), handler);
                        }
                        cDialog.showWithoutCancel("店员添加成功，初始登录密码已通过短信发送至店员手机", getString(R.string.dialog_ts));
                        cDialog.show();
                    }
                });
            }
        });
    }

    /** What runs on a "0000" answer; other codes show respMsg. */
    private interface Reply {
        /**
         * Declared to throw so that parse errors in a reply fall into send's catch instead of
         * crashing.
         */
        void ok(String json) throws Exception;
    }

    private void send(BaseRequestBean request, final Reply reply) {
        RetrofitManager retrofitManager = RetrofitManager.getInstance();
        RequestBody requestBody = retrofitManager.encryptRequestBody(getActivity(), request, request.getBusCode(), "001");
        // The last observeOn decides where onNext runs, so reply.ok runs on the main thread and
        // may touch views.
        retrofitManager.getApiService().postRequest(requestBody).subscribeOn(Schedulers.newThread()).observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<Object>() {
            @Override
            public void onNext(Object o) {
                try {
                    String json = RetrofitManager.getInstance().handleResponse(getActivity(), o);
                    log.debug(request.getBusCode() + ":" + json);
                    // A null or empty decrypted response shows nothing and runs no reply.
                    if (json != null && !json.isEmpty()) {
                        JSONObject object = new JSONObject(json);
                        if ("0000".equals(object.getString("respCode"))) {
                            reply.ok(json);
                        } else {
                            // If respMsg is absent, getString throws JSONException, which is
                            // caught below with no toast.
                            Toast.makeText(getActivity().getApplicationContext(), object.getString("respMsg"), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    // Any failure in parsing or in a reply is only logged. The user sees no
                    // message.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                log.debug("onError=" + e.getMessage());
                // On a network error the reply never runs, so a chained request stops at this
                // step.
                DeviceInfo.handleNetworkError(e);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    protected Activity getActivity() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_clerk_add;
    }
}
