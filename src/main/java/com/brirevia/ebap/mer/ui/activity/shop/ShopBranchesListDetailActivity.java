/*
 * Shows the details of one branch shop as a list of label/value rows. The branch is picked from
 * the branch list held in AppSession, using the index passed in the "NUMBER" intent extra.
 * initView reads the index and the list, and initData turns that branch into ListDetailRequest
 * rows for ListDetailStyledAdapter. When AppConfig.isNoticeEnabled is set, row 0 is a hint row;
 * tapping it opens a verification dialog, and on success getBranches queries the server again. The
 * refreshed list is written back to AppSession, and intData rebuilds the rows by finding the same
 * branch again through mchtId. After a successful refresh, isReflash makes back navigation restart
 * the branch list screen so that it shows the new data.
 */
package com.brirevia.ebap.mer.ui.activity.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.google.gson.Gson;
import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.bean.QuerySubMchtInfoBean;
import com.brirevia.ebap.mer.connector.AppSession;
import com.brirevia.ebap.mer.connector.RetrofitManager;
import com.brirevia.ebap.mer.manager.ActivityRegistry;
import com.brirevia.ebap.mer.request.PagingRequest;
import com.brirevia.ebap.mer.request.home.ListDetailRequest;
import com.brirevia.ebap.mer.respons.shop.BranchInformationListResponse;
import com.brirevia.ebap.mer.respons.shop.BranchInformationResponse;
import com.brirevia.ebap.mer.respons.shop.ProductResponse;
import com.brirevia.ebap.mer.ui.adapter.ListDetailStyledAdapter;
import com.brirevia.ebap.mer.ui.base.BaseActivity;
import com.brirevia.ebap.mer.ui.dialog.ShowInfoMationDialog;
import com.brirevia.ebap.mer.ui.view.ListviewScorllivew;
import com.brirevia.ebap.mer.utils.AppConfig;
import com.brirevia.ebap.mer.utils.DateUtils;
import com.brirevia.ebap.mer.utils.DeviceInfo;
import com.brirevia.ebap.mer.utils.LogUtil2;
import com.brirevia.ebap.mer.utils.MerchantUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONObject;

/*
分店信息
*/
public class ShopBranchesListDetailActivity extends BaseActivity {
    private static String TAG = "ShopBranchesListDetailActivity";
    @BindView(R.id.lv_branches_list_detail)
    ListviewScorllivew rvBasic;
    private ListDetailStyledAdapter bsAdapter;
    private List<ListDetailRequest> bsList;
    /**
     * Index of the shown branch in bResponse, taken from the "NUMBER" extra; it defaults to 0 when
     * the extra is absent.
     */
    private int pos;
    /**
     * Merchant id of the shown branch; it gates the hint-row dialog and is how intData finds the
     * branch again in a refreshed list, instead of relying on pos.
     */
    private String mchtId;
    /**
     * Branch list read from AppSession; initData indexes it by pos, and intData re-reads it after
     * a refresh.
     */
    private  List<BranchInformationResponse> bResponse;
    //判断是否刷新处理过了
    private Boolean isReflash = false;
    /**
     * Wires the title bar and the back button, then loads pos and the session branch list that
     * initData depends on.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        // The title is set through the base class, then the top_tile_name view is overwritten with
        // the branch list string, so the two title views show different texts.
        setTitle(getString(R.string.branches_information), null,0, 0, null);
        TextView topTitleName = (TextView) findViewById(R.id.top_tile_name);
        topTitleName.setText(getString(R.string.branch_shop_list));
        llTopTitleBack = (LinearLayout) findViewById(R.id.top_back);
        if (tvTopTitle!=null){
            tvTopTitle.setText(getString(R.string.branches_information));
        }
        llTopTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After a refresh, the old list screen is finished and a new one is started so it
                // reloads from the updated session list; without a refresh, this screen just
                // closes.
                if (isReflash){
                    ActivityRegistry.getInstance().finish("ShopBranchesListActivity");
                    Intent intent=new Intent(getActivity(),ShopBranchesListActivity.class);
                    startActivity(intent);
                }
                getActivity().finish();
            }
        });
       pos= getIntent().getIntExtra("NUMBER",0);
        // The list must hold an element at index pos, or every bResponse.get(pos) call in initData
        // throws IndexOutOfBoundsException.
        bResponse=AppSession.getInstance().getBranchList();
    }

    /**
     * Builds the rows in a fixed order. With the notice flag on, index 0 is the hint, 1 the name,
     * 2 the id, 3 the area, 4 the contact, 5 the phone, 6 the state, 7 the registration date, 8
     * the account number and 9 the account name; rate rows start at 10. With the flag off, every
     * row moves up by one, so the account name is at 8 and rate rows start at 9.
     */
    @Override
    protected void initData() {

        bsList = new ArrayList<>();
        if(AppConfig.isNoticeEnabled){
            ListDetailRequest isHintRequest = new ListDetailRequest();
            isHintRequest.setListLeft("");
            isHintRequest.setListRight(getString(R.string.string_informession));
            bsList.add(isHintRequest);
        }
        ListDetailRequest bzNameRequest = new ListDetailRequest();
        bzNameRequest.setListLeft(getString(R.string.store_name));
        // Names longer than 12 characters are cut: a 15-character name shows its first 12
        // characters followed by "...". A null name would throw here.
        if (bResponse.get(pos).getMchtSimName().length()>12) {
            bzNameRequest.setListRight(bResponse.get(pos).getMchtSimName().substring(0, 12)+"...");
        }else {
            bzNameRequest.setListRight(bResponse.get(pos).getMchtSimName());
        }
        bsList.add(bzNameRequest);
        ListDetailRequest bzBrtNameRequest = new ListDetailRequest();
        bzBrtNameRequest.setListLeft(getString(R.string.store_mechid));
        mchtId = bResponse.get(pos).getMchtId();
        bzBrtNameRequest.setListRight(mchtId);
        bsList.add(bzBrtNameRequest);

        ListDetailRequest bzTaxIdRequest = new ListDetailRequest();
        bzTaxIdRequest.setListLeft(getString(R.string.district_belong));
        bzTaxIdRequest.setListRight(bResponse.get(pos).getAreaName());
        bsList.add(bzTaxIdRequest);

        ListDetailRequest contactsName= new ListDetailRequest();
        contactsName.setListLeft(getString(R.string.contacts_name));
        contactsName.setListRight(bResponse.get(pos).getStaffName());
        bsList.add(contactsName);


        ListDetailRequest contactsPhone= new ListDetailRequest();
        contactsPhone.setListLeft(getString(R.string.contacts_phone));
        contactsPhone.setListRight(bResponse.get(pos).getStaffPhone());
        bsList.add(contactsPhone);

        ListDetailRequest businessStatusRequest = new ListDetailRequest();
        businessStatusRequest.setListLeft(getString(R.string.status_of_business));
        // A state of "11" or "12" maps to its own string; any other value, null included, shows
        // the shop_state_01 text.
        if("11".equals(bResponse.get(pos).getMchtState())){
            businessStatusRequest.setListRight(getString(R.string.shop_state_11));
        }else if("12".equals(bResponse.get(pos).getMchtState())){
            businessStatusRequest.setListRight(getString(R.string.shop_state_12));
        }else {
            businessStatusRequest.setListRight(getString(R.string.shop_state_01));
        }
        bsList.add(businessStatusRequest);

        ListDetailRequest bzRegTimeRequest = new ListDetailRequest();
        bzRegTimeRequest.setListLeft(getString(R.string.registered_date));
        bzRegTimeRequest.setListRight(bResponse.get(pos).getRegDate());
        bsList.add(bzRegTimeRequest);

        ListDetailRequest settlAcctNo = new ListDetailRequest();
        settlAcctNo.setListLeft(getString(R.string.js_zh_zh));
        settlAcctNo.setListRight(bResponse.get(pos).getSettlAcctNo());
        bsList.add(settlAcctNo);

        ListDetailRequest settlAcctName= new ListDetailRequest();
        settlAcctName.setListLeft(getString(R.string.js_zh_hm));
        settlAcctName.setListRight(bResponse.get(pos).getSettlAcctName());
        bsList.add(settlAcctName);

        // Adds one row per settlement-rate product, in list order; this is skipped when the rates
        // list is null.
        if(bResponse.get(pos).getMchtSettlRates()!=null){
            for (int i=0;i<bResponse.get(pos).getMchtSettlRates().size();i++){
                ProductResponse productResponse= bResponse.get(pos).getMchtSettlRates().get(i);
                // A product whose channel text matches chl_dict_00 adds 8 identical rows (j runs
                // from 1 to 8), and the break stops all later products. For example, products [A,
                // B, C] where only B matches give one row for A, eight rows for B, and none for C.
                if( MerchantUtils.getChannelDictText(getActivity(),productResponse.getAcctChnlNo()).equals(getString(R.string.chl_dict_00))){
                    for(int j=1;j<9;j++){
                        ListDetailRequest chargeValue = new ListDetailRequest();
                        chargeValue.setListLeft(productResponse.getAcctChnlName());
                        chargeValue.setListRight(productResponse.getChargeValue());
                        // Min and max bounds get the yuan suffix only when present, so the adapter
                        // gets null for a missing bound.
                        if(productResponse.getMaxParam()!=null){
                            chargeValue.setMaxParam(productResponse.getMaxParam()+getString(R.string.yuan));
                        }
                        if(productResponse.getMinParam()!=null){
                            chargeValue.setMinParam( productResponse.getMinParam()+getString(R.string.yuan));
                        }
                        // Rate rows start with the gone flag false; the click handler below flips
                        // it.
                        chargeValue.setGone(false);
                        bsList.add(chargeValue);
                    }
                    break;
                }else {
                    ListDetailRequest chargeValue = new ListDetailRequest();
                    chargeValue.setListLeft(productResponse.getAcctChnlName());
                    chargeValue.setListRight(productResponse.getChargeValue());
                    if(productResponse.getMaxParam()!=null){
                        chargeValue.setMaxParam(productResponse.getMaxParam()+getString(R.string.yuan));
                    }
                    if(productResponse.getMinParam()!=null){
                        chargeValue.setMinParam( productResponse.getMinParam()+getString(R.string.yuan));
                    }
                    chargeValue.setGone(false);
                    bsList.add(chargeValue);
                }
            }
        }

        bsAdapter = new ListDetailStyledAdapter(getActivity(), bsList,
                R.layout.shop_fee_product);
        // positionNumber is the index of the account-name row, so only rate rows below it react to
        // taps by toggling their gone flag.
        rvBasic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                LogUtil2.info("dev", "position---->" + position);
                int positionNumber=8;
                if(AppConfig.isNoticeEnabled){
                    positionNumber=9;
                    // Only the hint row, and only with a non-empty mchtId, opens the dialog with
                    // type "2"; a verified dialog closes itself and starts a refresh.
                    if(position==0 && !"".equals(mchtId)&& mchtId!=null){
                        ShowInfoMationDialog dialog=new ShowInfoMationDialog(getActivity(),"2",mchtId) {
                            @Override
                            public void onVerifySuccess() {
                                dismiss();
                                getBranches();
                            }
                        };
                        dialog.show();
                    }
                }

                // The toggled object is already in bsList, so set() stores it back unchanged;
                // setItems then hands the list to the adapter to redraw the row.
                if(position > positionNumber){
                    ListDetailRequest detailRequest = bsList.get(position);
                    if(detailRequest.isGone()){
                        detailRequest.setGone(false);
                    }else{
                        detailRequest.setGone(true);
                    }
                    bsList.set(position,detailRequest);
                    bsAdapter.setItems(bsList);
                }
            }
        });
        // The listener is attached before the adapter, but both are in place before any tap can
        // arrive.
        rvBasic.setAdapter(bsAdapter);
    }

    /**
     * Rebuilds the rows after a refresh, using the same layout and rules as initData, but for the
     * branch whose id equals mchtId in the new session list.
     */
    private void intData(){
        bResponse=AppSession.getInstance().getBranchList();
        /*寻找刷新后信息集合中的对应分店信息*/
        BranchInformationResponse bir=null;
        // The search is by id, so a branch that moved in the refreshed list is still found; mchtId
        // must be non-null here or equals throws.
        for(int i=0;i<bResponse.size();i++){
           if(mchtId.equals(bResponse.get(i).getMchtId())){
               bir=bResponse.get(i);
               break;
           }
        }
        // If the branch is no longer in the refreshed list, the current rows and adapter stay as
        // they were.
        if(bir==null){
            return;
        }
        if(bsList!=null){
            bsList.clear();
            bsList =null;
        }
        bsList = new ArrayList<>();
        // The notice flag may have just been changed by getBranches, so the hint row and the
        // rate-row threshold can differ from the first build.
        if(AppConfig.isNoticeEnabled) {
            ListDetailRequest isHintRequest = new ListDetailRequest();
            isHintRequest.setListLeft("");
            isHintRequest.setListRight(getString(R.string.string_informession));
            bsList.add(isHintRequest);
        }
        ListDetailRequest bzNameRequest = new ListDetailRequest();
        bzNameRequest.setListLeft(getString(R.string.store_name));
        if (bir.getMchtSimName().length()>12) {
            bzNameRequest.setListRight(bir.getMchtSimName().substring(0, 12)+"...");
        }else {
            bzNameRequest.setListRight(bir.getMchtSimName());
        }
        bsList.add(bzNameRequest);
        ListDetailRequest bzBrtNameRequest = new ListDetailRequest();
        bzBrtNameRequest.setListLeft(getString(R.string.store_mechid));
        // mchtId is reassigned the value it already matched.
        mchtId = bir.getMchtId();
        bzBrtNameRequest.setListRight(mchtId);
        bsList.add(bzBrtNameRequest);

        ListDetailRequest bzTaxIdRequest = new ListDetailRequest();
        bzTaxIdRequest.setListLeft(getString(R.string.district_belong));
        bzTaxIdRequest.setListRight(bir.getAreaName());
        bsList.add(bzTaxIdRequest);

        ListDetailRequest contactsName= new ListDetailRequest();
        contactsName.setListLeft(getString(R.string.contacts_name));
        contactsName.setListRight(bir.getStaffName());
        bsList.add(contactsName);


        ListDetailRequest contactsPhone= new ListDetailRequest();
        contactsPhone.setListLeft(getString(R.string.contacts_phone));
        contactsPhone.setListRight(bir.getStaffPhone());
        bsList.add(contactsPhone);

        ListDetailRequest businessStatusRequest = new ListDetailRequest();
        businessStatusRequest.setListLeft(getString(R.string.status_of_business));
        if("11".equals(bir.getMchtState())){
            businessStatusRequest.setListRight(getString(R.string.shop_state_11));
        }else if("12".equals(bir.getMchtState())){
            businessStatusRequest.setListRight(getString(R.string.shop_state_12));
        }else {
            businessStatusRequest.setListRight(getString(R.string.shop_state_01));
        }
        bsList.add(businessStatusRequest);

        ListDetailRequest bzRegTimeRequest = new ListDetailRequest();
        bzRegTimeRequest.setListLeft(getString(R.string.registered_date));
        bzRegTimeRequest.setListRight(bir.getRegDate());
        bsList.add(bzRegTimeRequest);

        ListDetailRequest settlAcctNo = new ListDetailRequest();
        settlAcctNo.setListLeft(getString(R.string.js_zh_zh));
        settlAcctNo.setListRight(bir.getSettlAcctNo());
        bsList.add(settlAcctNo);

        ListDetailRequest settlAcctName= new ListDetailRequest();
        settlAcctName.setListLeft(getString(R.string.js_zh_hm));
        settlAcctName.setListRight(bir.getSettlAcctName());
        bsList.add(settlAcctName);

        if(bir.getMchtSettlRates()!=null){
            for (int i=0;i<bir.getMchtSettlRates().size();i++){
                ProductResponse productResponse= bir.getMchtSettlRates().get(i);
                if( MerchantUtils.getChannelDictText(getActivity(),productResponse.getAcctChnlNo()).equals(getString(R.string.chl_dict_00))){
                    for(int j=1;j<9;j++){
                        ListDetailRequest chargeValue = new ListDetailRequest();
                        chargeValue.setListLeft(productResponse.getAcctChnlName());
                        chargeValue.setListRight(productResponse.getChargeValue());
                        if(productResponse.getMaxParam()!=null){
                            chargeValue.setMaxParam(productResponse.getMaxParam()+getString(R.string.yuan));
                        }
                        if(productResponse.getMinParam()!=null){
                            chargeValue.setMinParam( productResponse.getMinParam()+getString(R.string.yuan));
                        }
                        chargeValue.setGone(false);
                        bsList.add(chargeValue);
                    }
                    break;
                }else {
                    ListDetailRequest chargeValue = new ListDetailRequest();
                    chargeValue.setListLeft(productResponse.getAcctChnlName());
                    chargeValue.setListRight(productResponse.getChargeValue());
                    if(productResponse.getMaxParam()!=null){
                        chargeValue.setMaxParam(productResponse.getMaxParam()+getString(R.string.yuan));
                    }
                    if(productResponse.getMinParam()!=null){
                        chargeValue.setMinParam( productResponse.getMinParam()+getString(R.string.yuan));
                    }
                    chargeValue.setGone(false);
                    bsList.add(chargeValue);
                }
            }
        }

        // A new adapter and listener replace the old ones, so the listener reads the new bsList.
        bsAdapter = new ListDetailStyledAdapter(getActivity(), bsList,
                R.layout.shop_fee_product);
        rvBasic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                LogUtil2.info("dev", "position---->" + position);
                int positionNumber=8;
                if(AppConfig.isNoticeEnabled){
                    positionNumber=9;
                    if(position==0 && !"".equals(mchtId)&& mchtId!=null){
                        ShowInfoMationDialog dialog=new ShowInfoMationDialog(getActivity(),"2",mchtId) {
                            @Override
                            public void onVerifySuccess() {
                                dismiss();
                                getBranches();
                            }
                        };
                        dialog.show();
                    }
                }

                if(position > positionNumber){
                    ListDetailRequest detailRequest = bsList.get(position);
                    if(detailRequest.isGone()){
                        detailRequest.setGone(false);
                    }else{
                        detailRequest.setGone(true);
                    }
                    bsList.set(position,detailRequest);
                    bsAdapter.setItems(bsList);
                }
            }
        });
        rvBasic.setAdapter(bsAdapter);
    }

    /**
     * 重新查询分店信息
     */
    private void getBranches() {
        // Queries the sub-merchant list as one page of up to 1000 entries. The request is
        // encrypted by RetrofitManager under its bus code and "001" before posting.
        QuerySubMchtInfoBean querySubMchtInfoBean = new QuerySubMchtInfoBean();
        PagingRequest pagingRequest = new PagingRequest();
        pagingRequest.setPageNum(1);
        pagingRequest.setPageNo(1);
        pagingRequest.setPageSize(1000);
        querySubMchtInfoBean.setPagnParams(pagingRequest);
        querySubMchtInfoBean.setHuiPayFlag(true);
        querySubMchtInfoBean.setBusCode("001.QuerySubMchtInfo");
        querySubMchtInfoBean.addBaseInfo(getActivity());
        DateUtils.getSystemPrefix();
        querySubMchtInfoBean.addBaseMSG("EBAP_OPAY_0150");
        RequestBody body = RetrofitManager.getInstance().encryptRequestBody(getActivity(), querySubMchtInfoBean, querySubMchtInfoBean.getBusCode(), "001");
        // The request runs on a new thread; the last observeOn moves onNext, onError and
        // onComplete to the Android main thread, so the toasts and list rebuild below run there.
        RetrofitManager.getInstance().getApiService().postRequest(body)
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(new io.reactivex.observers.DisposableObserver() {


            @Override
            public void onNext(Object responseBody) {
                try {
                    // A null or empty result ends the call quietly, and isReflash and the rows
                    // stay unchanged.
                    String response = RetrofitManager.getInstance().handleResponse(getActivity(), responseBody);
                    LogUtil2.debug("分店信息接口:" + response);
                    if (response == null|| response.isEmpty()) {
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(response);
                    String respCode = jsonObject.getString("respCode");
                    // Any code other than "0000" shows the server's respMsg as a toast and stops
                    // before the session is touched.
                    if (!"0000".equals(respCode)) {
                        sList.size();
                        Toast.makeText(getActivity().getApplicationContext(), jsonObject.getString("respMsg"), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    BranchInformationListResponse querySubMchtInfoResponse = new Gson().fromJson(response, BranchInformationListResponse.class);
                    List<BranchInformationResponse> sm = querySubMchtInfoResponse.getSubMchtInfoList();
                    // An empty or missing branch list counts as a failed refresh: isReflash is
                    // cleared and a toast is shown.
                    if (sm==null ||sm.size()<=0){
                        isReflash=false;
                        Toast.makeText(getActivity(),"刷新数据失败",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // From here the refresh has succeeded. The list screen is finished now, and
                    // the back paths start a new one because isReflash is true.
                    isReflash=true;
                    ActivityRegistry.getInstance().finish("ShopBranchesListActivity");
                    //刷新数据
                    AppSession.getInstance().setBranchList(sm);
                    //重要信息是否需要验证
                    Boolean bsHintflag=querySubMchtInfoResponse.getEncrypt();
                    // The response's encrypt flag, when present, overwrites the global notice
                    // setting, which intData then uses to decide whether the hint row appears.
                    if(bsHintflag!=null){
                        AppConfig.isNoticeEnabled= bsHintflag;
                    }
                    // This must run after setBranchList, because intData reads the branch list
                    // from AppSession.
                    intData();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            @Override
            public void onError(Throwable e) {
                LogUtil2.debug("onError="+e.getMessage());
                DeviceInfo.handleNetworkError(e);
            }

            @Override
            public void onComplete() {
               LogUtil2.debug("onComplete");

            }
        });
    }
    /**
     * Behaves the same as the top back button, restarting the list screen only after a successful
     * refresh.
     */
    @Override
    public void onBackPressed() {
        if (isReflash){
            ActivityRegistry.getInstance().finish("ShopBranchesListActivity");
            Intent intent=new Intent(getActivity(),ShopBranchesListActivity.class);
            startActivity(intent);
        }
        getActivity().finish();
    }

    /**
     * No messages are handled for this screen.
     */
    @Override
    protected void handler(Message msg) {

    }
    /**
     * Supplies this activity as the context for dialogs, toasts, the adapter and intents.
     */
    @Override
    protected Activity getActivity() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_branches_list_detail;
    }
}
