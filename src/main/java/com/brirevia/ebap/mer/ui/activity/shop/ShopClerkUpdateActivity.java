/*
 * Screen that edits one existing clerk. It shows the clerk's phone number and loads the full
 * permission dictionary from the server, pre-ticking the permissions the clerk already holds. On
 * submit it builds an update request from the edited phone and the ticked permissions. The clerk
 * is picked by index into the session's clerk list, so that list and the index must stay in step
 * for the life of the screen. Submitting stores the request and calls getRetrofit. When message
 * 1000 later reaches handler, an unchanged phone goes straight to getUpdate, while a changed one
 * is first checked by getPhone and then confirmed on the SMS screen. Both success paths end with
 * result 1027.
 */
package com.brirevia.ebap.mer.ui.activity.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.connector.AppSession;
import com.brirevia.ebap.mer.connector.RetrofitManager;
import com.brirevia.ebap.mer.errors.ErrorMessages;
import com.brirevia.ebap.mer.request.mine.DictionaryRequest;
import com.brirevia.ebap.mer.request.shop.ClerkUpdateRequest;
import com.brirevia.ebap.mer.request.shop.phoneUpdateRequest;
import com.brirevia.ebap.mer.respons.login.AuthResponse;
import com.brirevia.ebap.mer.respons.shop.ClerkResponse;
import com.brirevia.ebap.mer.respons.shop.DictInfoResponse;
import com.brirevia.ebap.mer.ui.activity.mine.MineSmsActivity;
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

public class ShopClerkUpdateActivity extends BaseActivity {

    @BindView(R.id.et_clerk_update_phone)
    EditText evUpdate;//手机号码
    @BindView(R.id.gv_trans)
    MultiGridView gvTrans; //交易权限列表
    /**
     * The adapter owns the list shown in the grid, and onClick reads the selection flags back
     * through its getAuthList rather than from authList.
     */
    private AuthCheckAdapter gvTransAdapter;
    // 店员修改请求
    private ClerkUpdateRequest cRequest;
    // 店员修改成功提示框
    private ClerkPasswordDialog cDialog;
    // 权限列表集合
    private List<AuthResponse> authList;
    // 选中的权限
    private List<AuthResponse> auth;
    //获取店員信息
    private List<ClerkResponse> empList;
    //位置
    private int position;

    /**
     * 函数描述：初始化控件
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle(getString(R.string.clerk_update), null, 0, 0, null);

        // Index into the session clerk list; a missing NUMBER extra falls back to 0, the first
        // clerk.
        position=getIntent().getIntExtra("NUMBER",0);

        //获取店員信息
        empList=AppSession.getInstance().getClerkList();

        // The request runs asynchronously, so the grid fills only when the response arrives and
        // notifyDataSetChanged is called on the adapter built in initData.
        getAuthList();


    }


    /**
     * 函数描述 初始化数据
     */
    @Override
    protected void initData() {
        // Pre-fills the current phone so that handler can later detect an unchanged number by
        // string equality.
        evUpdate.setText(empList.get(position).getStaffPhone());
        authList = new ArrayList<AuthResponse>();
        gvTransAdapter = new AuthCheckAdapter(getActivity(), authList);
        gvTrans.setAdapter(gvTransAdapter);
    }

    @Override
    protected void handler(Message msg) {
        // Message 1000 continues a submit and relies on the cRequest built in onClick.
        if (msg.what == 1000) {

            // This is an exact text comparison: identical text calls getUpdate, while any edit,
            // even an added space, routes through getPhone and SMS verification.
            if (empList.get(position).getStaffPhone().equals(evUpdate.getText().toString())){
                getUpdate();
            }else {
                getPhone(evUpdate.getText().toString());
            }

        } else if (msg.what == 1004) {
            // Message 1004 is handled with the success dialog that getUpdate creates with this
            // handler; result 1027 tells the caller the clerk was changed.
            cDialog.dismiss();
            setResult(1027);
            ShopClerkUpdateActivity.this.finish();
        }
    }

    @Override
    protected Activity getActivity() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_clerk_update;
    }

    @OnClick
    public void onClick(View v) {
        if (v.getId() == R.id.btn_submit) {
            String phone = evUpdate.getText().toString();
            if (phone == null || "".equals(phone)) {
                showToast(ErrorMessages.getMessage("799999"));
                return;
            }

            //增加元素数据校验
            if (!phone.contains("*")){
                // Only text without '*' is format-checked; a value containing '*' goes to the
                // server as typed.
                if (!DateUtils.isPhoneNumber(phone)) {
                    showToast(ErrorMessages.getMessage("799998"));
                    return;
                }
            }

            // The selection list is reused across submits and cleared first, so a second press
            // does not append duplicates.
            if(auth == null){
                auth = new ArrayList<AuthResponse>();
            }else{
                auth.clear();
            }
            for(int i = 0 ;i < gvTransAdapter.getAuthList().size();i++){
                // "1" marks a ticked item, as set in getAuthList; any other value, including "0",
                // counts as unticked.
                if(gvTransAdapter.getAuthList().get(i).getIsSelect().equals("1")){
                    log.debug("选中的权限名："+gvTransAdapter.getAuthList().get(i).getAuthName());
                    AuthResponse response = new AuthResponse();
                    // Only the id is copied, so the request carries permission ids without names
                    // or flags.
                    response.setAuthId(gvTransAdapter.getAuthList().get(i).getAuthId());
                    auth.add(response);
                }
            }

            // A fresh request is built on each press, so values from an earlier attempt are not
            // carried over.
            cRequest = new ClerkUpdateRequest();
            cRequest.setEmpUserId(empList.get(position).getEmpUserId());
            cRequest.setUserPhone(evUpdate.getText().toString());
            cRequest.setAuthList(auth);
            cRequest.setBusCode("001.MchtChangeStaff");
            cRequest.addBaseInfo(getActivity());
            DateUtils.refreshTimestamp();
            cRequest.addBaseMSG("EBAP_MCHT_0028");
            // The request is kept both here and in the session before getRetrofit runs.
            AppSession.getInstance().setClerkUpdateRequest(cRequest);
            getRetrofit(true);

        }else if (v.getId()==R.id.ll_update){
            // Tapping the update area clears the phone field for retyping.
            evUpdate.setText("");
        }
    }


    /**
     * 函数描述：Activity返回响应
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 is the request code used by getPhone, and 1040 is the ACTIVITY_ACTION value it
        // passes to the SMS screen. On that pair this screen returns 1027 without calling
        // getUpdate itself.
        if(1001 == requestCode && 1040 == resultCode){
            setResult(1027);
            ShopClerkUpdateActivity.this.finish();
        }

    }

    /**
     * Linear scan of the chosen clerk's current permissions that returns true at the first
     * matching id. Example: a clerk holding "01" and "03" gives true for "03" and false for "02"
     * after both are checked. A clerk with an empty list gets every box unticked.
     */
    private boolean getPosAuthList(String id){
        boolean bl=false;
        for (int i=0;i<empList.get(position).getAuthList().size();i++){
            if (empList.get(position).getAuthList().get(i).getAuthId().equals(id)){
                bl=true;
                return bl;
            }

        }
        return bl;
    }



    /**
     * 函数描述：获取服务器返回信息
     * 参数描述：修改店员信息
     */
    private void getUpdate(){
        RetrofitManager retrofitManager=RetrofitManager.getInstance();
        // The body is encrypted with the request's own bus code and channel "001", the same scheme
        // the other two calls use.
        RequestBody requestBody=retrofitManager.encryptRequestBody(getActivity(),cRequest,cRequest.getBusCode(), "001");
        // The last observeOn wins, so onNext and onError run on the main thread and may touch
        // views and show dialogs.
        retrofitManager.getApiService().postRequest(requestBody).subscribeOn(Schedulers.newThread()).observeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<Object>() {
            @Override
            public void onNext(Object o) {
                try{
                    String json=RetrofitManager.getInstance().handleResponse(getActivity(), o);
                    log.debug("店员修改接口:"+json);
                    if(json != null && !json.isEmpty()){
                        JSONObject object=new JSONObject(json);
                        // "0000" is the success code in all three calls; any other code shows the
                        // server's respMsg as a toast. Any JSON or key error falls into the catch
                        // and is only printed.
                        if("0000".equals(object.getString("respCode"))){

                            // The dialog is created once and reused, and it receives this
                            // activity's handler; the 1004 case in handler dismisses it.
                            if(cDialog == null){
                                cDialog=new ClerkPasswordDialog(ShopClerkUpdateActivity.this.getActivity(),handler);
                            }
                            cDialog.showMessage(getString(R.string.update_clerk_ok),getString(R.string.submit));
                            cDialog.show();

                        }else{
                            Toast.makeText(ShopClerkUpdateActivity.this.getActivity().getApplicationContext(), object.getString("respMsg"), Toast.LENGTH_SHORT).show();
                        }
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Throwable e) {
                log.debug("onError="+e.getMessage());
                DeviceInfo.handleNetworkError(e);
            }

            @Override
            public void onComplete() {
                log.debug("onComplete");
            }
        });
    }

    /**
     * 函数描述：权限列表查询
     */
    private void getAuthList(){
        // Dictionary 0027 is requested for the merchant id read from shared settings.
        DictionaryRequest dRequest=new DictionaryRequest();
        dRequest.setDcepDicts("0027");
        dRequest.setMchtId(SharedPrefs.getSetting(getActivity(), "MchtID"));
        dRequest.setBusCode("001.dcepSelectDicts");
        dRequest.addBaseInfo(getActivity());
        DateUtils.refreshTimestamp();
        dRequest.addBaseMSG("EBAP_MCHT_0022");
        RetrofitManager retrofitManager=RetrofitManager.getInstance();
        RequestBody requestBody=retrofitManager.encryptRequestBody(getActivity(),dRequest,dRequest.getBusCode(), "001");
        retrofitManager.getApiService().postRequest(requestBody).subscribeOn(Schedulers.newThread()).observeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<Object>() {
            @Override
            public void onNext(Object o) {
                try{
                    String json=RetrofitManager.getInstance().handleResponse(getActivity(), o);
                    log.debug("手机号效验:"+json);
                    if(json != null && !json.isEmpty()){
                        JSONObject object=new JSONObject(json);
                        if("0000".equals(object.getString("respCode"))){
                            Gson gson = new Gson();
                            DictInfoResponse info = gson.fromJson(json, DictInfoResponse.class);
                            // Only the first dictionary entry is read, and an empty dictInfo
                            // throws inside the try and leaves the grid empty. Each key becomes
                            // one grid item, with dictValue as the id and dictDesc as the label.
                            for(int i = 0;i < info.getDictInfo().get(0).getDictKeyVoList().size();i++){
                                AuthResponse response = new AuthResponse();
                                response.setAuthId(info.getDictInfo().get(0).getDictKeyVoList().get(i).getDictValue());
                                response.setAuthName(info.getDictInfo().get(0).getDictKeyVoList().get(i).getDictDesc());
                                // Pre-ticks the items the clerk already holds, so an untouched
                                // submit resends the existing permissions.
                                if (getPosAuthList(response.getAuthId())){
                                    response.setIsSelect("1");
                                }else {
                                    response.setIsSelect("0");
                                }
                                authList.add(response);
                            }
                            gvTransAdapter.notifyDataSetChanged();
                        }else{
                            Toast.makeText(ShopClerkUpdateActivity.this.getActivity().getApplicationContext(), object.getString("respMsg"), Toast.LENGTH_SHORT).show();
                        }
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Throwable e) {
                log.debug("onError="+e.getMessage());
                DeviceInfo.handleNetworkError(e);
            }

            @Override
            public void onComplete() {
                log.debug("onComplete");
            }

        });
    }

    /**
     * 函数描述：手机号效验
     */
    private void getPhone(String phone){
        // Checks only the new number; on success it opens SMS verification rather than updating
        // the clerk.
        phoneUpdateRequest pRequest=new phoneUpdateRequest();
        pRequest.setUserPhone(phone);
        pRequest.addBaseInfo(getActivity());
        DateUtils.refreshTimestamp();
        pRequest.addBaseMSG("EBAP_MCHT_0029");
        pRequest.setBusCode("001.MchtStaffCheckPhone");
        RetrofitManager retrofitManager=RetrofitManager.getInstance();
        RequestBody requestBody=retrofitManager.encryptRequestBody(getActivity(),pRequest,pRequest.getBusCode(), "001");
        retrofitManager.getApiService().postRequest(requestBody).subscribeOn(Schedulers.newThread()).observeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<Object>() {
            @Override
            public void onNext(Object o) {
                try{
                    String json=RetrofitManager.getInstance().handleResponse(getActivity(), o);
                    log.debug("权限列表:"+json);
                    if(json != null && !json.isEmpty()){
                        JSONObject object=new JSONObject(json);
                        if("0000".equals(object.getString("respCode"))){
                            Intent intent=new Intent();
                            // onActivityResult reacts to request code 1001 with result 1040, the
                            // same value passed here as ACTIVITY_ACTION.
                            intent.putExtra("ACTIVITY_ACTION",1040);
                            intent.putExtra("phoneNum",evUpdate.getText().toString());
                            intent.setClass(ShopClerkUpdateActivity.this.getActivity(), MineSmsActivity.class);
                            startActivityForResult(intent, 1001);
                        }else{
                            Toast.makeText(ShopClerkUpdateActivity.this.getActivity().getApplicationContext(), object.getString("respMsg"), Toast.LENGTH_SHORT).show();
                        }
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Throwable e) {
                log.debug("onError="+e.getMessage());
                DeviceInfo.handleNetworkError(e);
            }

            @Override
            public void onComplete() {
                log.debug("onComplete");
            }
        });
    }

}
