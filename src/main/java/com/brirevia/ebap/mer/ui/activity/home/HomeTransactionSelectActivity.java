/*
 * Collects filters for a transaction query (type, status, channel, clerk, time range, amount range
 * and serial numbers), checks them when the query button is pressed, and sends them as one
 * encrypted list request. Picker dialogs report back through handler messages: 1004 carries a
 * selection, 1005 a cancel and 1000 starts the clerk-list fetch, while isScroll says which dialog
 * is open and isType which list the scroll dialog shows. If the reply holds at least one record,
 * the request and the response are stored in AppSession and the activity finishes with RESULT_OK.
 * The clerk picker and its staff list appear only for userType "0" or for staff holding auth "04".
 * Scanning a serial number opens HomeCodeScanningActivity with request code 1001, after a camera
 * check or a permission request.
 */
package com.brirevia.ebap.mer.ui.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.connector.AppSession;
import com.brirevia.ebap.mer.connector.PermissionCallback;
import com.brirevia.ebap.mer.connector.PermissionRequester;
import com.brirevia.ebap.mer.connector.RetrofitManager;
import com.brirevia.ebap.mer.errors.ErrorMessages;
import com.brirevia.ebap.mer.request.BaseRequestBean;
import com.brirevia.ebap.mer.request.PagingRequest;
import com.brirevia.ebap.mer.request.home.TranstionListRequest;
import com.brirevia.ebap.mer.respons.home.StatisticsListResponse;
import com.brirevia.ebap.mer.respons.login.AuthResponse;
import com.brirevia.ebap.mer.respons.login.LoginResponse;
import com.brirevia.ebap.mer.respons.shop.ShopStaffResponse;
import com.brirevia.ebap.mer.ui.base.BaseActivity;
import com.brirevia.ebap.mer.ui.dialog.CalendarViewDialog;
import com.brirevia.ebap.mer.ui.dialog.ResultDialog;
import com.brirevia.ebap.mer.ui.dialog.ScrollDialog;
import com.brirevia.ebap.mer.ui.receiver.CameraChecker;
import com.brirevia.ebap.mer.ui.view.DateTimePopWindow;
import com.brirevia.ebap.mer.ui.view.TimePicker;
import com.brirevia.ebap.mer.ui.view.TimePickerPopWindow;
import com.brirevia.ebap.mer.utils.DateUtils;
import com.brirevia.ebap.mer.utils.DeviceInfo;
import com.brirevia.ebap.mer.utils.MerchantUtils;
import com.brirevia.ebap.mer.utils.SharedPrefs;

import io.reactivex.observers.DisposableObserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeTransactionSelectActivity extends BaseActivity implements PermissionCallback {
    @BindView(R.id.lv_start_time_choose)
    LinearLayout lvStartTimeChoose;
    @BindView(R.id.lv_end_time_choose)
    LinearLayout lvEndtTimeChoose;
    @BindView(R.id.tv_select_transaction_type)
    TextView tvType;
    @BindView(R.id.tv_select_transaction_status)
    TextView tvStatus;
    @BindView(R.id.tv_select_staring_time)
    TextView tvStart;
    @BindView(R.id.tv_select_end_time)
    TextView tvEnd;
    @BindView(R.id.righr_min_amount)
    EditText evMini;
    @BindView(R.id.right_max_amount)
    EditText evMax;
    @BindView(R.id.tv_select_clerk_name)
    TextView clerkName;
    @BindView(R.id.edit_tramsation_stream)
    EditText evStream;
    @BindView(R.id.edit_tramsation_order)
    EditText evStreamOrder;
    @BindView(R.id.ll_clerk_choose)
    LinearLayout clerkLayout;
    @BindView(R.id.ll_transaction_chanle)
    LinearLayout llTransactionChanle;
    @BindView(R.id.tv_select_transaction_chanle)
    TextView tvTransactionChanle;

    /**
     * Created on the first tap on rl_date and reused after that, so the handler can dismiss it or
     * read its dates whenever isScroll is 1.
     */
    private CalendarViewDialog cDialong;
    /**
     * One scroll dialog serves all four lists; getScroll swaps in new items rather than building a
     * new dialog, so it exists before any isScroll 0 message arrives.
     */
    private ScrollDialog sDialog;
    private PermissionRequester mPermissionHelper;

    /**
     * type, status and channel hold either request codes set by the handler or, for type and
     * status, the localized "all" label set in initData, which onClick turns into an empty code.
     */
    private String type = "";
    private String status = "";
    private String channel = "";
    /**
     * start and end first hold the displayed "yyyy-MM-dd HH:mm:ss" text, then onClick overwrites
     * them with the converted request form.
     */
    private String start = "";
    private String end = "";
    private String maxAmount = "";
    private String minAmount = "";
    private String req = "";
    private String reqOrder = "";
    /**
     * Built once, on the first tap on the clerk field, from relList with "all" at index 0, so
     * dialog position n maps to relList index n-1. It is not rebuilt later, so it reflects relList
     * as it was at that first tap.
     */
    private String[] clerkNames;
    /**
     * Staff id of the chosen clerk; empty means no single clerk is chosen, and getTransaction then
     * applies the default rule.
     */
    private String userId = "";
    /**
     * Tells the handler which list the scroll dialog is showing: "0" status, "1" type, "2" clerk,
     * "3" channel.
     */
    private String isType = "0";
    private ResultDialog rDialog;
    /**
     * Routes handler messages to the open dialog: 0 scroll dialog, 1 calendar dialog, 2 permission
     * result dialog.
     */
    private int isScroll = 0;
    /**
     * Page number for the clerk query; nothing in this class changes it from 1.
     */
    private Integer pagNo = 1;
    /**
     * Staff records appended by getShopClerk; the clerk picker indexes into it.
     */
    private List<ShopStaffResponse> relList;
    /**
     * Rebuilt on each valid query and handed to AppSession when the query returns records.
     */
    private TranstionListRequest transtionRequest;

    private String clerk = "";
    /**
     * True only for userType "1" staff whose stored auth list holds auth "04"; it controls both
     * the clerk picker and whether queries are limited to the user's own number.
     */
    private boolean seeAllShop = false;
    @Override
    protected Activity getActivity() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_transaction_select;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle(getString(R.string.select_transcation), null, 0, 0,
                null);
        mPermissionHelper = new PermissionRequester(this, this);
    }

    @Override
    protected void initData() {
        // Must exist before getShopClerk appends to it and before the clerk picker reads its size.
        relList = new ArrayList<>();
        DateUtils.restrictInput(evMini);
        DateUtils.restrictInput(evMax);
        // Starting at the "all" label means that, if the user never picks a type, status or clerk,
        // onClick sends empty codes and no clerk id.
        type = getResources().getString(R.string.all);
        status = getResources().getString(R.string.all);
        clerk = getString(R.string.all);

        //判断员工是否有查看全部门店的权限
        if("1".equals(SharedPrefs.getSetting(getActivity(), "userType"))){
            LoginResponse loginResponse;
            String auth = SharedPrefs.getSetting(getActivity(), "loginAuth");
            loginResponse = new Gson().fromJson(auth,LoginResponse.class);
            if(loginResponse.getAuthList().size()>0){
                for (int i=0;i<loginResponse.getAuthList().size();i++){
                    if("04".equals(((AuthResponse) loginResponse.getAuthList().get(i)).getAuthId())){
                        seeAllShop = true;
                        break;
                    }else{
                        seeAllShop = false;
                    }
                }
            }else{
                seeAllShop = false;
            }
        }

        // The clerk picker is shown, and getRetrofit(true) is called, for userType "0" and for
        // staff allowed to see all shops; other users get no clerk choice.
        if("0".equals(SharedPrefs.getSetting(getActivity(), "userType"))){
            clerkLayout.setVisibility(View.VISIBLE);
            getRetrofit(true);
        }else if (seeAllShop)
        {
            clerkLayout.setVisibility(View.VISIBLE);
            getRetrofit(true);
        }
        else{
            AppSession.getInstance().setDebugMode(false);
            clerkLayout.setVisibility(View.GONE);
        }

        //数字人民币渠道
        if (SharedPrefs.getBoolean2(getActivity(), "isEcnyFlag")) {
            llTransactionChanle.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void handler(Message msg) {
        // 1000 fetches the staff list; 1005 is a cancel and only closes whichever dialog isScroll
        // names.
        if (msg.what == 1000) {
            getShopClerk();
        } else if (msg.what == 1005) {
            if (isScroll == 0) {
                sDialog.dismiss();
            } else if (isScroll == 1) {
                cDialong.dismiss();
            } else if (isScroll == 2) {
                rDialog.dismiss();
            }

        } else if (msg.what == 1004) {
            // 1004 is a confirmed choice; for the scroll dialog msg.obj is the chosen text, which
            // is then mapped to a code.
            if (isScroll == 0) {
                String data = String.valueOf(msg.obj);
                // Type is matched by substring in order, so the first keyword found wins; text
                // with none of the keywords leaves type unchanged.
                if (isType.equals("1")) {
                    //全部 消费 退货
                    if (data.indexOf("全部") != -1) {
                        type = "00";
                    } else if (data.indexOf("消费") != -1) {
                        type = "01";
                    } else if (data.indexOf("退货") != -1) {
                        type = "02";
                    }
                    // The status list depends on the type (see the status tap in onClick), so
                    // changing type resets status to all. For example, going from 消费 to 退货 shows
                    // 全部 and clears the status code.
                    if (!data.equals(tvType.getText().toString())) {
                        tvStatus.setText("全部");
                        status = "";
                    }
                    tvType.setText(data);
                } else if (isType.equals("0")) {
                    // Status text maps to a code, and several server statuses can be joined with
                    // commas; for example 交易关闭 sends "01,03,13" and 等待支付 sends "12,14". Any
                    // unlisted text clears the status.
                    if ("全部".equals(data)) {
                        status = "";
                    } else if ("成功".equals(data) || "交易成功".equals(data) || "退货成功".equals(data)) {
                        status = "00";
                    } else if ("失败".equals(data) || "交易失败".equals(data) || "退货失败".equals(data)) {
                        status = "09";
                    } else if ("已发生退货".equals(data)) {
                        status = "02";
                    } else if ("交易关闭".equals(data)) {
                        status = "01,03,13";
                    } else if ("等待支付".equals(data)) {
                        status = "12,14";
                    } else if("交易处理中".equals(data)){
                        status = "999";
                    }else if("退货受理中".equals(data)){
                        status = "998";
                    }else {
                        status = "";
                    }
                    tvStatus.setText(data);
                } else if (isType.equals("2")) {
                    sDialog.dismiss();
                    clerk = String.valueOf(msg.obj);
                    if (!getString(R.string.all).equals(clerk)) {
                        userId = relList.get(msg.arg1 - 1).getStaffId();
                    } else {
                        userId = "";
                    }
                    clerkName.setText(clerk);
                } else if (isType.equals("3")) {
                    // Channel also uses ordered substring checks; if no keyword matches, the
                    // previous channel code is kept while the label still changes.
                    if (data.indexOf("全部") != -1) {
                        channel = "";
                    } else if (data.indexOf("数字人民币") != -1) {
                        channel = "19";
                    } else if (data.indexOf("蜀信e") != -1) {
                        channel = "29";
                    } else if (data.indexOf("支付宝") != -1) {
                        channel = "02";
                    } else if (data.indexOf("微信") != -1) {
                        channel = "01";
                    } else if (data.indexOf("银联") != -1) {
                        channel = "08";
                    } else if(data.indexOf("其他") != -1){
                        channel = "999";
                    }
                    tvTransactionChanle.setText(data);
                }
                // Every list choice closes the scroll dialog here, including the clerk branch,
                // which already closed it above.
                sDialog.dismiss();
            } else if (isScroll == 1) {
                //获取选择的开始时间与结束时间
                start = cDialong.getStartDate();
                end = cDialong.getEndDate();
                tvStart.setText(DateUtils.convertDateFormat(start,"yyyyMMdd","yyyy-MM-dd"));
                tvEnd.setText(DateUtils.convertDateFormat(end,"yyyyMMdd","yyyy-MM-dd"));
                // Clearing the dialog's dates lets the next opening start with no range
                // preselected.
                cDialong.setStartDate((String) null);
                cDialong.setEndDate((String) null);
                cDialong.dismiss();
            } else if (isScroll == 2) {
                rDialog.dismiss();
            }
        }
    }
    //扫码返回
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the scanner launched with 1001 is handled; a cancelled scan leaves the serial field
        // as it was.
        if (1001 == requestCode
                && RESULT_OK == resultCode) {
            req = data.getStringExtra("NUMBER");
            // A scanned value is accepted only when it is non-blank and shorter than 32
            // characters; otherwise a toast asks for a valid serial.
            if (!DateUtils.isBlank(req) && req.length() < 32) {
                evStream.setText(req);
            } else {
                //交易流水不符合
                showToast("交易流水不符合，请扫描正确的流水");
            }
        }
    }

    @OnClick({R.id.btn_select, R.id.iv_scan, R.id.lv_start_time_choose, R.id.lv_end_time_choose, R.id.rl_date, R.id.tv_select_transaction_type,
            R.id.tv_select_transaction_status, R.id.tv_select_clerk_name, R.id.tv_select_transaction_chanle})
    public void onClick(View view) {
        int i;
        // The query reads every field fresh, so typed values override anything the scan set
        // earlier.
        if (view.getId() == R.id.btn_select) {//查询
            minAmount = evMini.getText().toString();
            maxAmount = evMax.getText().toString();
            req = evStream.getText().toString();
            reqOrder = evStreamOrder.getText().toString();

            start = tvStart.getText().toString();
            end = tvEnd.getText().toString();

            log.info( "onClick---------------->");
            log.info( "start----------------->" + start);
            log.info( "end----------------->" + end);
            log.info( "req----------------->" + req);

            // Start and end must be given together or not at all.
            if (!start.isEmpty() && end.isEmpty()) {
                showToast("结束时间不能为空！");
                return;
            } else if (start.isEmpty() && !end.isEmpty()) {
                showToast("开始时间不能为空！");
                return;
            }
            // The end time may not be later than the current time; if the text cannot be parsed,
            // getStringToDate returns null and this check is skipped. The start time is not
            // compared with now here.
            if (!end.isEmpty()) {
                //当前系统时间
                Calendar cal_now = Calendar.getInstance();
                Calendar cal_end = Calendar.getInstance();
                Long nowTime=cal_now.getTimeInMillis();
                log.info("huang", "end-->" + end);
                Date date_end = getStringToDate(end);
                if (date_end != null) {
                    cal_end.setTime(date_end);
                    Long longEndTime=cal_end.getTimeInMillis();
                    log.info("longEndTime------->" + longEndTime +" nowTime------->" + nowTime + " longEndTime-nowTime" + (longEndTime-nowTime) +
                            " nowTime-longEndTime" + (nowTime-longEndTime));
                    if (longEndTime > nowTime) {
                        //结束时间超过当前日期
                        showToast("结束时间不能超过当前时间!");
                        return;
                    }
                }
            }
            // Each amount, when entered, must lie between 0.01 and 99999999999. parseDouble throws
            // on text it cannot read, and nothing in this method catches that.
            if (minAmount != null && !"".equals(minAmount)) {
                Double a = Double.parseDouble(minAmount);
                if (a < 0.01) {
                    showToast(ErrorMessages.getMessage("799953"));
                    return;
                } else if (a > 99999999999d) {
                    showToast(ErrorMessages.getMessage("799940"));
                    return;
                }
            }
            if (maxAmount != null && !"".equals(maxAmount)) {
                Double m = Double.parseDouble(maxAmount);
                if (m < 0.01) {
                    showToast(ErrorMessages.getMessage("799952"));
                    return;
                } else if (m > 99999999999d) {
                    showToast(ErrorMessages.getMessage("799939"));
                    return;
                }
            }
            // Only a minimum above the maximum is rejected, so equal amounts are allowed.
            if (minAmount != null && !"".equals(minAmount) && maxAmount != null && !"".equals(maxAmount)) {
                Double a = Double.parseDouble(minAmount);
                Double m = Double.parseDouble(maxAmount);
                if (a > m) {
                    showToast(ErrorMessages.getMessage("799941"));
                    return;
                }
            }

            transtionRequest = new TranstionListRequest();
            // The displayed times are converted to the compact request form before being compared
            // and sent.
            start = DateUtils.convertDateFormat(start,"yyyy-MM-dd HH:mm:SS","yyyyMMddHHmmSS");
            end = DateUtils.convertDateFormat(end,"yyyy-MM-dd HH:mm:SS","yyyyMMddHHmmSS");
            //判断开始日期与结束日期是否相等
            if (start != null && !"".equals(start) && start.equals(end)) {
                Toast.makeText(getActivity(), "开始时间与结束时间不能相同！", Toast.LENGTH_SHORT).show();
                return;
            }
            transtionRequest.setBeginDate(start);
            transtionRequest.setEndDate(end);
            transtionRequest.setDetailTime("1");//默认1
            transtionRequest.setIsNeedStats("1");//默认1
            // A type or status still equal to the "all" label goes out as an empty string, which
            // the request treats as no filter.
            if (!getResources().getString(R.string.all).equals(type)) {
                transtionRequest.setTransType(type);
            } else {
                transtionRequest.setTransType("");
            }
            if (!getResources().getString(R.string.all).equals(status)) {
                transtionRequest.setOrderStatus(status);
            } else {
                transtionRequest.setOrderStatus("");
            }
            // An empty channel means no channel filter; it stays empty unless a channel was
            // picked.
            transtionRequest.setQueryChlNo(channel);
            // Amounts are set only when entered, so an empty field leaves that bound off the
            // request.
            if (minAmount != null && !"".equals(minAmount)) {
                transtionRequest.setMinAmt(DateUtils.formatAmount(minAmount));
            }
            if (maxAmount != null && !"".equals(maxAmount)) {
                transtionRequest.setMaxAmt(DateUtils.formatAmount(maxAmount));
            }
            // req is the transaction serial (typed or scanned) and reqOrder the merchant order
            // number; both are sent even when empty.
            transtionRequest.setOrigRespSsn(req);
            log.info( "di 三方商户单号--》" + reqOrder);
            transtionRequest.setPagyTxnSsn(reqOrder);
            getFlags();
            // Sends the request; the activity closes only from inside the reply callback.
            getTransaction();
        } else if (view.getId() == R.id.lv_start_time_choose) {
            showStartPicker();
        } else if (view.getId() == R.id.lv_end_time_choose) {
            showEndPicker();
        } else if (view.getId() == R.id.rl_date) {//选择开始时间或结束时间时
            // isScroll must be 1 before the calendar can send messages, or the handler would act
            // on the scroll dialog.
            isScroll = 1;
            if (cDialong == null) {
                cDialong = new CalendarViewDialog(this.getActivity(), handler);
            }

            cDialong.showFullScreen();
        } else if (view.getId() == R.id.tv_select_transaction_type) {
            isType = "1";
            String arry[] = getResources().getStringArray(R.array.transType);
            String data = tvType.getText().toString();
            getScroll(arry, data);
        } else if (view.getId() == R.id.tv_select_transaction_status) {
            // The status list shown depends on the current type label; a label containing none of
            // the three keywords opens no dialog.
            isType = "0";
            if (tvType.getText().toString().indexOf("全部") != -1) {
                String arry[] = getResources().getStringArray(R.array.qb_transStatus);
                String data = tvStatus.getText().toString();
                getScroll(arry, data);
            } else if (tvType.getText().toString().indexOf("消费") != -1) {
                String arry[] = getResources().getStringArray(R.array.transStatus);
                String data = tvStatus.getText().toString();
                getScroll(arry, data);
            } else if (tvType.getText().toString().indexOf("退货") != -1) {
                String arry[] = getResources().getStringArray(R.array.return_transStatus);
                String data = tvStatus.getText().toString();
                getScroll(arry, data);
            }
        } else if (view.getId() == R.id.tv_select_transaction_chanle) {
            isType = "3";
            String arry[] = getResources().getStringArray(R.array.transChanle);
            String data = tvTransactionChanle.getText().toString();
            getScroll(arry, data);
        } else if (view.getId() == R.id.tv_select_clerk_name) {
            isType = "2";
            // clerkNames is filled only once, so staff arriving after the first tap will not
            // appear in the list.
            if (clerkNames == null) {
                clerkNames = new String[relList.size() + 1];
                clerkNames[0] = getString(R.string.all);
                for (i = 0; i < relList.size(); i++) {
                    clerkNames[i + 1] = relList.get(i).getStaffName();
                }
            }
            getScroll(clerkNames, clerk);
        } else if (view.getId() == R.id.iv_scan) {
            // With the camera available the scanner starts at once; otherwise the permission flow
            // below decides whether it starts.
            if (CameraChecker.isCameraAvailable()) {
                log.debug("可以使用相机");
                Intent intent = new Intent();
                intent.setClass(getActivity(), HomeCodeScanningActivity.class);
                startActivityForResult(intent, 1001);

            } else {
                mPermissionHelper.requestPermissions();
            }


        }
    }

    /**
     * Sets isScroll to 0 so the handler routes replies to this dialog, then shows the list with
     * data preselected.
     */
    private void getScroll(String arry[], String data) {
        isScroll = 0;
        if (sDialog == null) {
            sDialog = new ScrollDialog(this.getActivity(), handler, arry, data);
        } else {
            sDialog.setItemsWithDefault(arry, data);
        }
        sDialog.showFullWidthBottom();
    }

    /**
     * Request code that PermissionRequester uses for the camera permission request.
     */
    @Override
    public int getPermissionsRequestCode() {
        return 10000;
    }

    @Override
    public String[] getPermissions() {
        return new String[]{android.Manifest.permission.CAMERA};
    }

    /**
     * Starts the scanner with the same 1001 code as the direct path, so onActivityResult handles
     * both.
     */
    @Override
    public void requestPermissionsSuccess() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), HomeCodeScanningActivity.class);
        startActivityForResult(intent, 1001);
    }

    /**
     * isScroll 2 makes both a confirm (1004) and a cancel (1005) from this dialog only dismiss it;
     * a new dialog is made on each failure.
     */
    public void requestPermissionsFail() {
        isScroll = 2;
        rDialog = new ResultDialog(this.getActivity(), handler);
        rDialog.showSingleResult("没相机权限，请到应用程序权限管理开启权限");
        rDialog.show();
    }

    /**
     * 发送交易流水查询请求
     */
    private void getTransaction() {
        // Every query asks for the first page of 20; later pages are not requested from this
        // screen.
        transtionRequest.setPageNum(1);
        transtionRequest.setPageNo(1);
        transtionRequest.setPageSize(20);
        transtionRequest.setMchtNo(SharedPrefs.getSetting(getActivity(), "MchtID"));
        transtionRequest.setTxnTypeNo("O1300004");
        transtionRequest.setChlNo("04");
        transtionRequest.setBusCode("txnListQueryAll");
        transtionRequest.addBaseInfo(getActivity());
        DateUtils.prepareRequest();
        transtionRequest.addBaseMSG("EBAP_OPAY_0150");
        //查询指定员工，也可不传，不传默认商户所有员工全部交易
        if(!TextUtils.isEmpty(userId)){//如果刚开始userId为空则查询全部员工的，如果有其它员工可以查询单个员工的
            transtionRequest.setMchtUserId(userId);
        }else{
            if("1".equals(SharedPrefs.getSetting(getActivity(), "userType")) && !seeAllShop)
                transtionRequest.setMchtUserId(transtionRequest.getUserNo());
        }
        // The request is encrypted with its bus code and "002" before posting.
        RequestBody body = RetrofitManager
                .getInstance()
                .encryptRequestBody(
                        getActivity(),
                        transtionRequest, transtionRequest.getBusCode(), "002");
        // The post runs on a new thread, and the last observeOn delivers the reply on the main
        // thread, so the callbacks may touch views.
        RetrofitManager.getInstance().getApiService().postRequest(body).subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<Object>() {
            @Override
            public void onNext(Object o) {
                try {
                    String json = RetrofitManager.getInstance().handleResponse(getActivity(), o);

                    log.debug("交易列表查询接口------------>" + json);
                    if (json != null && !json.isEmpty()) {
                        JSONObject obj = new JSONObject(json);
                        // Any respCode other than "0000" shows the server's respMsg and keeps the
                        // screen open.
                        if (!"0000".equals(obj.getString("respCode"))) {
                            Toast.makeText(getActivity().getApplicationContext(), obj.getString("respMsg"), Toast.LENGTH_SHORT).show();
                        } else {
                            StatisticsListResponse statisticsListResponse = new Gson().fromJson(json, StatisticsListResponse.class);
                            // Only a record total above zero hands the request and result to
                            // AppSession and closes with RESULT_OK; a null or zero total shows the
                            // no-data message instead.
                            if (statisticsListResponse.getRecordTotal() != null && statisticsListResponse.getRecordTotal() > 0) {
                                AppSession.getInstance().setTransactionListRequest(transtionRequest);
                                AppSession.getInstance().setStatisticsList(statisticsListResponse);
                                log.info( "getTransaction------RESULT_OK BEFOR---------->");
                                log.info( "start----------------->" + transtionRequest.getBeginDate());
                                log.info( "end----------------->" + transtionRequest.getEndDate());
                                log.info( "req----------------->" + transtionRequest.getOrigRespSsn());
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                showToast(getString(R.string.go_transaction_data));
                            }

                        }
                    }

                } catch (Exception e) {
                    // Parse failures are only printed, so the user sees no message and the screen
                    // stays open.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                log.debug("onError=" + e.getMessage());
                // Transport errors go to the shared network error handler.
                DeviceInfo.handleNetworkError(e);
            }

            @Override
            public void onComplete() {
                log.debug("onComplete");
            }
        });
    }

    /**
     * 获取商铺下的员工列表
     */
    private void getShopClerk() {
        // Requests up to 1000 staff on page pagNo in one call, with bus code
        // "001.QueryMchtStaffInfoRel".
        BaseRequestBean bean = new BaseRequestBean();
        PagingRequest paginationModule = new PagingRequest();
        paginationModule.setPageNum(pagNo);
        paginationModule.setPageNo(pagNo);
        paginationModule.setPageSize(1000);
        bean.setPagnParams(paginationModule);
        bean.setBusCode("001.QueryMchtStaffInfoRel");
        bean.addBaseInfo(getActivity());
        DateUtils.prepareRequest();
        bean.addBaseMSG("EBAP_OPAY_0150");

        RequestBody body = RetrofitManager
                .getInstance()
                .encryptRequestBody(getActivity(), bean, bean.getBusCode(),"001");
        RetrofitManager.getInstance().getApiService().postRequest(body).subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<Object>() {
            @Override
            public void onNext(Object o) {
                try {
                    String json = RetrofitManager.getInstance().handleResponse(getActivity(), o);
                    log.debug("商户人员信息查询接口:" + json);
                    // An empty reply returns without changing relList or telling the user.
                    if (json == null || json.isEmpty()) {
                        return;
                    }
                    JSONObject obj = new JSONObject(json);
                    if (!"0000".equals(obj.getString("respCode"))) {
                        Toast.makeText(getActivity().getApplicationContext(), obj.getString("respMsg"), Toast.LENGTH_SHORT).show();
                    } else {
                        // relList arrives as a JSON array string; the local name hides the field,
                        // hence the qualified HomeTransactionSelectActivity.this.relList below.
                        String relList = obj.getString("relList");
                        JSONArray jsonArray = new JSONArray(relList);
                        log.debug("数据：" + jsonArray.toString());
                        ShopStaffResponse shopStaff;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            shopStaff = new Gson().fromJson(jsonArray.get(i).toString(), ShopStaffResponse.class);
                            // Records are appended rather than replaced, so each successful fetch
                            // adds to the list.
                            HomeTransactionSelectActivity.this.relList.add(shopStaff);
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable e) {
                log.debug("onError=" + e.getMessage());
                DeviceInfo.handleNetworkError(e);
            }

            @Override
            public void onComplete() {
                log.debug("onComplete");

            }
        });
    }

    /**
     * Opens the picker at the current start text, or at 90 days before now when none is chosen;
     * the end text is passed to the picker as well.
     */
    public void showStartPicker() {
        // 显示时间选择对话框
        Calendar cal_now = Calendar.getInstance(); // 当前时间
        Calendar cal_begin = Calendar.getInstance(); // 开始时间
        String strStarttime = tvStart.getText().toString();
        log.info("huang","strStarttime-->" + strStarttime);
        // 未选时间时，默认定位到90天前
        if("".equals(strStarttime) || strStarttime == null) {
            strStarttime = MerchantUtils.getDateDaysAgo(cal_now,90);
        }
        Date date_begin = getStringToDate(strStarttime);
        if(date_begin!=null){
            cal_begin.setTime(date_begin);
        }
        new TimePickerPopWindow(
                this, cal_now, cal_begin,
                tvEnd.getText().toString(), true, new TimePickerPopWindow.OnTimeSelectListener() {
            @Override
            public void onTimeSelected(TimePicker picker, int year,
                                       int mouth, int day, int h, int m, int second) {

                // 显示选择后的时间
                log.info("year--->" + year + " mouth--->" + mouth + " day--->" + day);
                // The picker's month is zero-based, hence mouth + 1; month and day are padded by
                // hand and the time with %02d. For example, mouth 0, day 5 and 9:07:03 give
                // "-01-05 09:07:03", which matches the pattern getStringToDate parses.
                if ((mouth + 1) < 10) {
                    if (day < 10)
                        tvStart.setText(year + "-0" + (mouth + 1) + "-0" + day  + " "
                                + String.format("%02d", h) + ":" + String.format("%02d", m) + ":" + String.format("%02d", second));
                    else
                        tvStart.setText(year + "-0" + (mouth + 1) + "-" + day +  " "
                                + String.format("%02d", h) + ":" + String.format("%02d", m) + ":" + String.format("%02d", second));
                } else {
                    if (day < 10)
                        tvStart.setText(year + "-" + (mouth + 1) + "-0" + day  + " "
                                + String.format("%02d", h) + ":" + String.format("%02d", m) + ":" + String.format("%02d", second));
                    else
                        tvStart.setText(year + "-" + (mouth + 1) + "-" + day + " "
                                + String.format("%02d", h) + ":" + String.format("%02d", m) + ":" + String.format("%02d", second));
                }
            }

            @Override
            public void onCancel() {
                // Cancelling clears the start, and with it the time range, until a new start is
                // picked.
                tvStart.setText("");
            }
        }).show2(tvStart);
    }

    /**
     * Opens at the chosen end time, or at now when none is chosen; the start text is passed to the
     * picker as well.
     */
    public void showEndPicker() {
        // 显示时间选择对话框
        Calendar cal_now = Calendar.getInstance(); // 当前时间
        Calendar cal_begin = Calendar.getInstance(); // 已选的结束时间
        String strEndtime = tvEnd.getText().toString();
        log.info("huang","strEndtTime-->" + strEndtime);
        if(!"".equals(strEndtime)&&strEndtime!=null){
            Date date_begin = getStringToDate(strEndtime);
            if(date_begin!=null){
                cal_begin.setTime(date_begin);
            }
        }

        new DateTimePopWindow(
                this, cal_now, cal_begin,
                tvStart.getText().toString(), true, new DateTimePopWindow.DateTimeSelectListener() {
            @Override
            public void onDateTimeSelected(TimePicker picker, int year,
                                           int mouth, int day, int h, int m, int second) {
                // 显示选择后的时间
                if ((mouth + 1) < 10) {
                    if (day < 10)
                        tvEnd.setText(year + "-0" + (mouth + 1) + "-0" + day + " "
                                + String.format("%02d", h) + ":" + String.format("%02d", m) + ":" + String.format("%02d", second));
                    else
                        tvEnd.setText(year + "-0" + (mouth + 1) + "-" + day + " "
                                + String.format("%02d", h) + ":" + String.format("%02d", m) + ":" + String.format("%02d", second));
                } else {
                    if (day < 10)
                        tvEnd.setText(year + "-" + (mouth + 1) + "-0" + day + " "
                                + String.format("%02d", h) + ":" + String.format("%02d", m) + ":" + String.format("%02d", second));
                    else
                        tvEnd.setText(year + "-" + (mouth + 1) + "-" + day + " "
                                + String.format("%02d", h) + ":" + String.format("%02d", m) + ":" + String.format("%02d", second));
                }
            }

            @Override
            public void onCancel() {
                // Cancelling clears the end, so a later query needs a new end or a cleared start.
                tvEnd.setText("");
            }
        }).toggle(tvEnd);
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" with a new formatter on each call and returns null on any
     * failure, which callers treat as "skip the check".
     */
    public Date getStringToDate(String big_date) {
        Date dt = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            dt = sdf.parse(big_date);
            log.info("huang","--getDate---" + dt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dt;
    }

    /**
     * Wraps epoch milliseconds in a Date; on this path the method has nothing that can fail.
     */
    public Date getLongToDate(long big_date){
        Date dt = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            dt = new Date(big_date);
            log.info("huang","--getDate---" + dt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dt;
    }

    /**
     * Subtracts the time elapsed since local midnight, using the zone's raw offset, so daylight
     * saving is ignored. With an 8-hour offset (28,800,000 ms) and time 100,000,000, (128,800,000
     * % 86,400,000) is 42,400,000, giving 57,600,000, which is local midnight.
     */
    public static long getZeroClockTimestamp(long time){
        return time - (time + TimeZone.getDefault().getRawOffset()) % (1000 * 3600 * 24);
    }
}
