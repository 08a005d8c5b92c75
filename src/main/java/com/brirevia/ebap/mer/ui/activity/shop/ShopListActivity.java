/*
 * Shows the merchant shops a user can switch to. Picking one saves that shop's identifiers to
 * SharedPrefs, resets the session parameters and returns RESULT_OK. The intent extra
 * "ACTIVITY_ACTION" picks the mode. In mode 1006 the list is built straight from the session's
 * login data. Mode 1007 shows the current-shop banner, asks the server for the shop list (whose
 * reply rebuilds the list through getLoginList), and queries a download URL and a brand-specific
 * package name. Handler message 1004 reads those two values back from SharedPrefs and opens an app
 * store or download link through isNewMcht.
 */
package com.brirevia.ebap.mer.ui.activity.shop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.bean.request.szmoney.WalletDetaRequest;
import com.brirevia.ebap.mer.bean.respons.szmoney.WalletInfoRespons;
import com.brirevia.ebap.mer.connector.AppSession;
import com.brirevia.ebap.mer.connector.RetrofitManager;
import com.brirevia.ebap.mer.manager.DialogHelper;
import com.brirevia.ebap.mer.request.BaseRequestBean;
import com.brirevia.ebap.mer.request.login.NewAppDataRequest;
import com.brirevia.ebap.mer.respons.login.LoginResponse;
import com.brirevia.ebap.mer.respons.login.MchtResponse;
import com.brirevia.ebap.mer.ui.adapter.ShopListItemAdapter;
import com.brirevia.ebap.mer.ui.base.BaseActivity;
import com.brirevia.ebap.mer.ui.dialog.CommonDialog;
import com.brirevia.ebap.mer.utils.DateUtils;
import com.brirevia.ebap.mer.utils.DeviceInfo;
import com.brirevia.ebap.mer.utils.LogUtil2;
import com.brirevia.ebap.mer.utils.SharedPrefs;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONObject;

public class ShopListActivity extends BaseActivity {

    @BindView(R.id.lv_store_list)
    RecyclerView rvList;
    @BindView(R.id.ll_current)
    LinearLayout llCurrent;
    @BindView(R.id.tv_current_name)
    TextView tvName;
    @BindView(R.id.tv_role)
    TextView tvState;
    /**
     * Mode code taken from the intent extra, defaulting to 1001. Only 1006 and 1007 are ever
     * compared against it, so any other value follows the non-1007 branches.
     */
    private int activity = 0;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSLayout;
    /**
     * Filtered list that backs the adapter; click positions index into it. Entries in state "12"
     * or "99" are left out when it is filled.
     */
    private List<MchtResponse> mchtList;
    /**
     * Merchant list as returned by the session's login response, before the state filter is
     * applied.
     */
    private List<MchtResponse> list;
    private Activity mActivity;
    private ShopListItemAdapter listAdapter;
    private CommonDialog mCommonDialog;
    /**
     * Filled by the parameter-query callbacks and overwritten from SharedPrefs when message 1004
     * arrives, just before isNewMcht uses it.
     */
    private String newPackageName = null;
    private String newAppUrl = null;
    /**
     * Context for the two parameter queries. It is assigned in initData before those queries
     * start, since they pass it to the request builder and the callbacks.
     */
    private Activity myActivity;
    @Override
    protected Activity getActivity() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // A missing extra gives 1001, which sets no title and loads no list in initData.
        activity = this.getIntent().getIntExtra("ACTIVITY_ACTION", 1001);
        mActivity = this;
        if (1006 == activity || 1007 == activity) {
            setTitle(getString(R.string.shop_list), null, 0, 0, null);
        }
        log.debug("界面ID:" + this.activity);
    }

    @Override
    protected void initData() {
        // Mode 1006 builds the list at once from data already in the session and hides the
        // current-shop banner.
        if (1006 == activity) {
            getLoginList();
            llCurrent.setVisibility(View.GONE);
        } else if (1007 == activity) {
            llCurrent.setVisibility(View.VISIBLE);
            String shopNmae = SharedPrefs.getSetting(getActivity(), "BusinessName");
            // Names longer than 18 characters are cut: a 20-character name shows its first 18
            // characters plus "...". Names of 18 or fewer characters, and null, are passed to
            // setText unchanged.
            if (null != shopNmae && !shopNmae.isEmpty() && shopNmae.length() > 18) {
                tvName.setText(shopNmae.substring(0, 18) + "...");
            } else {
                tvName.setText(shopNmae);
            }
            // Asynchronous; the list appears only after the reply, when the success handler
            // replaces the session login and calls getLoginList.
            getShopList();
            myActivity = this;
            // Both queries only start network calls here. The catch sees failures thrown while
            // building or sending a request; reply failures go to each observer's onError.
            try {
                getNewAppName();
                getNewAppurl();
            } catch (Exception e) {
                LogUtil2.errorTrace(
                        "get new mcht download error");
            }
        }
        mSLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        // Pull-to-refresh only stops the spinner; no data is reloaded.
        mSLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                log.debug("下拉刷新");
                mSLayout.setRefreshing(false);
            }
        });

        mSLayout.setRefreshing(false);

    }

    @Override
    protected void handler(Message msg) {
        // 1001 is posted by the item click after selection flags change, so the adapter redraws on
        // the handler's thread.
        if (msg.what == 1001) {
            listAdapter.notifyDataSetChanged();
        } else if (msg.what == 1004) {
            // Restarts both parameter queries, then reads SharedPrefs right away. The values used
            // here are those saved by earlier replies; the queries just started write their
            // results only when they complete.
            try {
                getNewAppName();
                getNewAppurl();
            } catch (Exception e) {
                LogUtil2.errorTrace(
                        "get new mcht download error");
            }
            newPackageName = SharedPrefs.getSetting(getActivity(), "newPackageName");
            newAppUrl = SharedPrefs.getSetting(getActivity(), "newAppUrl");
            isNewMcht(newPackageName, newAppUrl);
        } else if (msg.what == 1005) {
            // mCommonDialog is assigned only in the item-click path for entries whose isNewMcht is
            // "1".
            mCommonDialog.dismiss();
        }
    }

    /**
     * 整理数据
     */
    private void getLoginList() {
        // Rebuilds the adapter from the session's login merchant list. It runs directly in mode
        // 1006 and after a successful shop-list reply in mode 1007.
        list = AppSession.getInstance().getLogin().getMchtList();
        LogUtil2.info("list.size()----->" + list.size());

        // In mode 1007 the entry whose id equals the saved MchtID sets the state label: "11" shows
        // one text, "12" or "99" another, and anything else hides it. That entry is then removed
        // so the current shop is not offered again. In other modes every entry gets xSelect false.
        for (int i = 0; i < list.size(); i++) {
            if (1007 == activity) {
                if (SharedPrefs.getSetting(getActivity(), "MchtID").equals(list.get(i).getMchtId())) {
                    if ("11".equals(list.get(i).getMchtState())) {
                        tvState.setText(getString(R.string.shop_state_11));
                        tvState.setVisibility(View.VISIBLE);
                    } else if ("12".equals(list.get(i).getMchtState()) || "99".equals(list.get(i).getMchtState())) {
                        tvState.setText(getString(R.string.shop_state_12));
                        tvState.setVisibility(View.VISIBLE);
                    } else {
                        tvState.setVisibility(View.GONE);
                    }
                    LogUtil2.info("list被remove----->" + list.get(i).getMchtName());
                    list.remove(i);
                }
            } else {
                if (i == 0 && 1007 != activity) {
                    list.get(i).setxSelect(false);
                } else {
                    if (1007 != activity) {
                        list.get(i).setxSelect(false);
                    }
                }
            }
        }
        // The same list instance is cleared and refilled when getLoginList runs again.
        if (mchtList == null) {
            mchtList = new ArrayList<>();
        } else {
            mchtList.clear();
        }
        for (int j = 0; j < list.size(); j++) {
            // State "11" entries stay visible here and are rejected only on click.
            if (!"12".equals(list.get(j).getMchtState()) && !"99".equals(list.get(j).getMchtState())) {
                mchtList.add(list.get(j));
            }
        }
        // Each call creates a new adapter and layout manager, and attaches the click listener to
        // that adapter.
        listAdapter = new ShopListItemAdapter(R.layout.adapter_shop_list_item, mchtList);
        listAdapter.openLoadAnimation(4);
        rvList.setAdapter(listAdapter);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Order of checks: state "11" shows a toast and changes nothing. isNewMcht "1"
                // opens a dialog with code 100100 and stops. Otherwise the selection is updated,
                // saved and the screen finishes.
                String mchtState = mchtList.get(position).getMchtState();
                LogUtil2.info("mchtState---->" + mchtState);
                if ("11".equals(mchtState)) {
                    Toast.makeText(getActivity(), "商户状态异常,不允许登录", Toast.LENGTH_SHORT).show();
                    return;
                }
                if("1".equals(mchtList.get(position).getIsNewMcht())){
                    mCommonDialog = DialogHelper.createDialogForCode(ShopListActivity.this, handler, 100100);
                    mCommonDialog.show();
                    return;
                }
                // Mode 1007 drops the current shop from the shown list. Other modes mark only the
                // clicked position as selected, for example position 2 of 4 gives false, false,
                // true, false.
                for (int i = 0; i < mchtList.size(); i++) {
                    LogUtil2.info("i---->" + i + "  position--->" + position);
                    if (1007 == activity) {
                        if (SharedPrefs.getSetting(getActivity(), "MchtID").equals(mchtList.get(i).getMchtId())) {
                            mchtList.remove(i);
                        }
                    } else {
                        if (i == position) {
                            mchtList.get(i).setxSelect(true);
                        } else {
                            mchtList.get(i).setxSelect(false);
                        }
                    }
                }
                // The adapter refresh is posted through the handler rather than called here.
                handler.sendEmptyMessage(1001);
                //保存当前店铺ID
                SharedPrefs.saveSetting(getApplicationContext(), "MchtID", mchtList.get(position).getMchtId());
                SharedPrefs.saveSetting(getApplicationContext(), "loginAreaNo", mchtList.get(position).getAreaNo());
                SharedPrefs.saveSetting(getActivity(), "loginMchtNo", mchtList.get(position).getMccNo());
                SharedPrefs.saveSetting(getActivity(), "BusinessShopName", mchtList.get(position).getMchtName());
                SharedPrefs.saveSetting(getActivity(), "BusinessName", mchtList.get(position).getMchtSimName());
                SharedPrefs.saveSetting(getActivity(), "ShopOrgID", mchtList.get(position).getOrgId());

                SharedPrefs.saveSetting(getActivity(), "DynamicFlag", mchtList.get(position).getDynamicFlag());
                SharedPrefs.saveBoolean(getActivity(), "isEcnyFlag", mchtList.get(position).isEcnyFlag());
                // Saved only when non-empty, so an earlier stored value remains when this shop has
                // none.
                if (mchtList.get(position).getExitSubMcht() != null && !mchtList.get(position).getExitSubMcht().isEmpty()) {
                    SharedPrefs.saveSetting(getActivity(), "App_exitSubMcht", mchtList.get(position).getExitSubMcht());
                }
                SharedPrefs.saveSetting(getActivity(), "App_ShopType", mchtList.get(position).getMchtType());
                SharedPrefs.saveSetting(getActivity(), "App_Shop_Mcht_Nat", mchtList.get(position).getMchtNat());
                // Clears the session's extra and login parameters and sets the tips flag before
                // returning RESULT_OK to the caller.
                AppSession.getInstance().setExtraParams(null);
                AppSession.getInstance().setLoginParams(null);
                AppSession.getInstance().setShowTips(true);
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * 查询商户列表信息
     */
    private void getShopList() {
        // Builds the request with bus code "001.QueryMasterMcht" and message id "EBAP_MCHT_0015",
        // then encrypts it into a RequestBody through RetrofitManager.
        BaseRequestBean bean = new BaseRequestBean();
        bean.setBusCode("001.QueryMasterMcht");
        bean.addBaseInfo(getActivity());
        DateUtils.now();
        bean.addBaseMSG("EBAP_MCHT_0015");
        RequestBody body = RetrofitManager.getInstance().encryptRequestBody(getActivity(), bean,
                bean.getBusCode(),
                "001");
        // Subscribes on a new thread; the last observeOn moves delivery to the main thread, which
        // the toasts and the adapter update in onNext need.
        RetrofitManager.getInstance().getApiService().sendRequest(body)
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread()).observeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver() {
            @Override
            public void onNext(Object o) {
                try {
                    // A null or empty converted reply is ignored without any message.
                    String result = RetrofitManager.getInstance().handleResponse(getActivity(), o);
                    LogUtil2.debug("首页选择店铺列表接口----------------------》" + result);
                    if (null != result && !result.isEmpty()) {
                        JSONObject obj = new JSONObject(result);
                        String responseCode = obj.getString("respCode");
                        // "0000" means success: the whole reply is parsed as a LoginResponse and
                        // replaces the session login before the list is rebuilt. Any other code
                        // shows respMsg as a toast.
                        if ("0000".equals(responseCode)) {
                            LoginResponse loginRespons = new Gson().fromJson(result, LoginResponse.class);
                            AppSession.getInstance().setLogin(loginRespons);
                            getLoginList();
                        } else {
                            String message = obj.getString("respMsg");
                            Toast.makeText(getActivity().getApplicationContext(),
                                    message, Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    // JSON or Gson failures are only printed; the list stays as it was.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable t) {
                log.debug("onError=" + t.getMessage());
                // Network failures are passed to DeviceInfo for handling; nothing on screen
                // changes here.
                DeviceInfo.handleNetworkError(t);
            }

            @Override
            public void onComplete() {
                log.debug("onComplete");
            }
        });
    }

    /**
     * 跳转应用商店或下载链接获取新商户App
     */
    private void isNewMcht(String packageName, String appUrl) {
        // A null or "5000" URL falls back to a fixed download link. A null or "5000" package name
        // opens that URL directly. Otherwise a market details URI for the package is sent to the
        // store app matched by Build.BRAND, and an unmatched brand opens the download URL.
        String brand = Build.BRAND;
        if( appUrl == null || "5000".equals(appUrl)){
            appUrl = "https://files.example/fileServer/files/appFile/new_app.apk";
        }
        if( packageName == null || "5000".equals(packageName)){
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(appUrl));
            intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity( intent);
            return;
        }
        String storeUrl = "market://details?id=" + packageName;
        try{
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Matching is exact and case-sensitive on Build.BRAND, so a differently cased brand string
        // goes to the default branch.
        switch (brand) {
            case "HUAWEI":
                intent.setPackage("com.huawei.appmarket");
                intent.setData(Uri.parse(storeUrl==null?appUrl:storeUrl));
                intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity( intent);
                break;
            case "HONOR":
                intent.setPackage("com.hihonor.appmarket");
                intent.setData(Uri.parse(storeUrl==null?appUrl:storeUrl));
                intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity( intent);
                break;
            case "OPPO":
            case "OnePlus":
                // If the first store package cannot be started, the same intent is retried with
                // the second store package.
                try {
                    intent.setPackage("com.oppo.market");//包名
                    intent.setData(Uri.parse(storeUrl==null?appUrl:storeUrl));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }catch (Exception e){
                    intent.setPackage("com.heytap.market");//包名
                    intent.setData(Uri.parse(storeUrl==null?appUrl:storeUrl));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                break;
            case "vivo":
                intent.setPackage("com.bbk.appstore");
                intent.setData(Uri.parse(storeUrl==null?appUrl:storeUrl));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case "Xiaomi":
                intent.setPackage("com.xiaomi.market");//包名
                intent.setData(Uri.parse(storeUrl==null?appUrl:storeUrl));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            default:
                intent.setData(Uri.parse(appUrl==null?"https://files.example/fileServer/files/appFile/new_app.apk":appUrl));
                intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity( intent);
                break;
        }
        }catch (Exception e){
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(storeUrl==null?appUrl:storeUrl));
            intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity( intent);
        }
    }

    /**
     * 安卓新app下载链接
     */
    private void getNewAppurl() {
        // Queries parameter "AndroidNewAppurl" through "001.ifsParamQuery". On "0000" the returned
        // paramVaule is stored both in SharedPrefs under "newAppUrl" and in the field.
        LogUtil2.info("--------------getNewAppurl--------");
        NewAppDataRequest walletDetaRequest = new NewAppDataRequest();
        walletDetaRequest.setParamKey("AndroidNewAppurl");
        walletDetaRequest.setBusCode("001.ifsParamQuery");
        walletDetaRequest.addBaseInfo(getActivity());
        DateUtils.now();
        walletDetaRequest.addBaseMSG("EBAP_OPAY_0013");
        // Uses myActivity as the context, so it must be assigned before this runs.
        RequestBody body = RetrofitManager.getInstance().encryptRequestBody(myActivity,
                walletDetaRequest, walletDetaRequest.getBusCode(),
                "001");
        RetrofitManager.getInstance().getApiService().sendRequest(body)
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread()).observeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver() {
            @Override
            public void onNext(Object o) {
                try {
                    String result = RetrofitManager.getInstance().handleResponse(myActivity, o);
                    LogUtil2.debug("安卓新App下载链接获取------------------>" + result);
                    if (null != result && !result.isEmpty()) {
                        JSONObject obj = new JSONObject(result);
                        String responseCode = obj.getString("respCode");
                        if ("0000".equals(responseCode)) {
                            WalletInfoRespons respons = new Gson().fromJson(result,
                                    WalletInfoRespons.class);
                            // A null parsed object shows a toast and stores nothing, leaving the
                            // earlier URL in place.
                            if (respons == null) {
                                Toast.makeText(myActivity, "数据错误，请重试！", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            String url = respons.getParamVaule();
                            SharedPrefs.saveSetting(myActivity, "newAppUrl", url);
                            newAppUrl = url;
                        } else {
                            String message = obj.getString("respMsg");
                            Toast.makeText(myActivity.getApplicationContext(),
                                    message, Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(myActivity, "获取更新链接失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable t) {
                LogUtil2.debug("onError=" + t.getMessage());
                DeviceInfo.handleNetworkError(t);
            }

            @Override
            public void onComplete() {
                LogUtil2.debug("onComplete");
            }
        });
    }

    /**
     * 安卓新app包名称
     */
    private void getNewAppName() {
        LogUtil2.info("--------------getNewAppName--------");
        // The parameter key is the device brand plus "NewAppName"; for example a brand string
        // "BrandX" gives "BrandXNewAppName", so the server can return a different package for each
        // brand.
        String brand = Build.BRAND;
        String parmKey = brand + "NewAppName";
        WalletDetaRequest walletDetaRequest = new WalletDetaRequest();
        walletDetaRequest.setParamKey(parmKey);
        walletDetaRequest.setBusCode("001.ifsParamQuery");
        walletDetaRequest.addBaseInfo(myActivity);
        DateUtils.now();
        walletDetaRequest.addBaseMSG("EBAP_OPAY_0013");
        RequestBody body = RetrofitManager.getInstance().encryptRequestBody(myActivity,
                walletDetaRequest, walletDetaRequest.getBusCode(),
                "001");
        // Sent through sendWalletRequest, unlike the other two requests, which use sendRequest.
        RetrofitManager.getInstance().getApiService().sendWalletRequest(body)
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread()).observeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver() {
            @Override
            public void onNext(Object o) {
                try {
                    String result = RetrofitManager.getInstance().handleResponse(myActivity, o);
                    LogUtil2.debug("安卓新App包名获取------------------>" + result);
                    if (null != result && !result.isEmpty()) {
                        JSONObject obj = new JSONObject(result);
                        String responseCode = obj.getString("respCode");
                        if ("0000".equals(responseCode)) {
                            WalletInfoRespons respons = new Gson().fromJson(result,
                                    WalletInfoRespons.class);
                            if (respons == null) {
                                Toast.makeText(myActivity, "数据错误，请重试！", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Stored under "newPackageName", the key that handler message 1004
                            // reads as the package argument for isNewMcht.
                            String name = respons.getParamVaule();
                            SharedPrefs.saveSetting(myActivity, "newPackageName", name);
                            newPackageName = name;
                        } else {
                            String message = obj.getString("respMsg");
                            Toast.makeText(myActivity.getApplicationContext(),
                                    message, Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Failures are reported as a toast; the previously saved package name stays in
                    // SharedPrefs.
                    Toast.makeText(myActivity.getApplicationContext(), "获取更新包失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable t) {
                LogUtil2.debug("onError=" + t.getMessage());
                DeviceInfo.handleNetworkError(t);
            }

            @Override
            public void onComplete() {
                LogUtil2.debug("onComplete");
            }
        });
    }
}
