/*
 * Collects a payment amount in an EditText, filters keystrokes as they arrive, and on Next either
 * hands the amount back to the caller or runs the camera and location permission flow before
 * opening HomeCodeScanningActivity with it. The caller code read in initView decides which of
 * these two paths onClick takes. The permission steps chain through explanation dialogs, whose
 * button messages reach handler, and through onRequestPermissionsResult. SharedPrefs flags are set
 * when a dialog's message arrives, so later attempts skip that dialog and request the permission
 * directly.
 */
package com.brirevia.ebap.mer.ui.activity.home;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import java.math.BigDecimal;

import butterknife.BindView;
import butterknife.OnClick;

import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.errors.ErrorMessages;
import com.brirevia.ebap.mer.ui.base.BaseActivity;
import com.brirevia.ebap.mer.ui.dialog.CommonDialog;
import com.brirevia.ebap.mer.ui.dialog.ResultDialog;
import com.brirevia.ebap.mer.ui.receiver.CameraChecker;
import com.brirevia.ebap.mer.utils.DateUtils;
import com.brirevia.ebap.mer.utils.DeviceInfo;
import com.brirevia.ebap.mer.utils.LogUtil2;
import com.brirevia.ebap.mer.utils.SharedPrefs;

/**
 * 描述：Class 金额
 */
public class HomeAmountActivity extends BaseActivity {
    @BindView(R.id.et_amount)
    EditText etAmount;
    @BindView(R.id.btn_next)
    Button btnNext;
    //判断从哪里来的
    private int activity = 0;
    private Editable temp;//定义一个变量，保存变化前的措词；
    private String temps1;// 保存变化的措辞
    private static final String[] cameraPermissions = {Manifest.permission.CAMERA};
    private static final String[] locationPermissions = {Manifest.permission.ACCESS_FINE_LOCATION};
    CommonDialog commonDialog;
    private ResultDialog rDialog;
    /**
     * Loaded from the AppIsFirstLocation preference in toPermission; while it and
     * locationPermission are both false, the location dialog is shown before any location request.
     */
    private Boolean isLocation = false;
    private Boolean locationPermission = false;
    private static final int REQUEST_CODE_CAMERA = 10000;
    private static final int REQUEST_CODE_LOCATION = 10001;
    /**
     * Set when the watcher rewrites a lone "." to "0."; cleared when the point is deleted or the
     * field was empty. It picks which deletion branch afterTextChanged takes.
     */
    private boolean sbisfist = false;

    @Override
    protected Activity getActivity() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_amount;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        //获取跳转页面
        this.activity = getIntent().getIntExtra("txAmt", 1002);
        // The extra defaults to 1002 when it is absent, so a plain launch acts as the set-amount
        // screen. Any other code leaves the title unset and makes Next do nothing after
        // validation.
        if (1002 == activity) {
            setTitle(getString(R.string.set_amount), null, 0, 0, null);
        } else if (1003 == activity) {
            setTitle(getString(R.string.receipt_amount), null, 0, 0, null);
        }
    }

    @Override
    protected void initData() {
        isLocation = false;
        locationPermission = false;
        etAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = (Editable) s;

                // Before each edit the cursor is forced to the end of the text, so
                // afterTextChanged can treat the character before the cursor as the one just
                // typed.
                String text = etAmount.getText().toString();
                LogUtil2.info("text----->" + text);
                int content = ("".equals(text) || text == null) ? 0 : text.length();
                LogUtil2.info("content----->" + content);
                etAmount.setSelection(content);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temps1 = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                //当前光标的位置
                int num = etAmount.getSelectionStart();
                String len = "";
                // temps1 holds the new text, so this takes its last character; for example, typing
                // "3" after "12" gives len "3".
                if (temps1.length() > 0) {
                    len = s.toString().substring(temps1.length() - 1);
                } else {
                    // The field was cleared, so the decimal state resets and len becomes the empty
                    // tail.
                    if (temp.length() == 0) {
                        sbisfist = false;
                        len = s.toString().substring(temps1.length());
                    }

                }

                // Typing "." into an empty field gives temps1 "." and len ".", so the text becomes
                // "0." and the cursor moves from 1 to 2. setText fires this watcher again with the
                // new text.
                if (len.equals(".") && !sbisfist && temps1.length() == 1) {
                    etAmount.setText("0.");
                    sbisfist = true;
                    etAmount.setSelection(num + 1);
                } else if (sbisfist && !DeviceInfo.isAmount(temps1) && temps1.length() >= 1) {
                    LogUtil2.info("内容：" + s + "\t\t\t删除之前的内容：" + temp);
                    int str = num - 1;
                    LogUtil2.info("删除位置：" + str + "\t\t\t\t" + num);
                    int m = s.toString().indexOf(".");
                    // If the point itself is gone, the state resets, and the last character is
                    // dropped only when the cursor sits at position 8 or beyond.
                    if (m == -1 && sbisfist) {
                        sbisfist = false;
                        if (num >= 8) {
                            s.delete(str, num);
                        }
                        return;
                    } else {
                        sbisfist = true;
                        s.delete(str, num);
                    }
                } else if (!sbisfist && !DeviceInfo.isAmount(temps1) && temps1.length() >= 1) {
                    // Outside the decimal state, a rejected two-character value starting with 0
                    // loses the zero instead. For "05" the cursor is at 2, so deleting 0..1 leaves
                    // "5".
                    if (temps1.length() == 2) {
                        if ("0".equals(temps1.substring(0, 1))) {
                            s.delete(num - 2, num - 1);
                        } else {
                            if (!DeviceInfo.isAmount(temps1)) {
                                s.delete(num - 1, num);
                            }
                        }

                    } else {
                        if (!DeviceInfo.isAmount(temps1)) {
                            s.delete(num - 1, num);
                        }
                    }
                }
                // Next is enabled only while DateUtils.isEmpty reports the field as filled, judged
                // after any correction above.
                if (!DateUtils.isEmpty(etAmount)) {
                    DateUtils.setButtonEnabled(getActivity(), btnNext, true);
                } else {
                    DateUtils.setButtonEnabled(getActivity(), btnNext, false);
                }
            }
        });
    }

    @Override
    protected void handler(Message msg) {
        // Message 1004 carries the code a dialog was built with: 10012 from the camera dialog,
        // 10013 from the location dialog. The matching preference is saved before the request, so
        // toPermission skips that dialog next time. Other codes close the result dialog, and 1005
        // closes the common dialog.
        if (msg.what == 1004) {
            if (msg.arg1 == 10012) {
                SharedPrefs.saveBoolean(getActivity(), "AppIsFirstCamer", true);
                dissCommonDilog();
                goTorequestPermissions(cameraPermissions, REQUEST_CODE_CAMERA);
            } else if (msg.arg1 == 10013) {
                SharedPrefs.saveBoolean(getActivity(), "AppIsFirstLocation", true);
                dissCommonDilog();
                goTorequestPermissions(locationPermissions, REQUEST_CODE_LOCATION);
            } else {
                if (rDialog != null) {
                    if (rDialog.isShowing()) {
                        rDialog.dismiss();
                    }
                }
            }
        } else if (msg.what == 1005) {
            dissCommonDilog();
        }
    }

    /**
     * The reference is cleared only when the dialog was showing, so a hidden instance stays
     * referenced until it is replaced.
     */
    private void dissCommonDilog() {
        if (commonDialog != null) {
            if (commonDialog.isShowing()) {
                commonDialog.dismiss();
                commonDialog = null;
            }
        }
    }


    @OnClick({R.id.btn_next})
    public void onClick(View view) {
        if (view.getId() == R.id.btn_next) {
            // Checks run in order and stop at the first failure: empty, leading ".", below 0.01,
            // above 99999999999.0. For example, "0.001" parses to 0.001 and fails the minimum.
            String e = etAmount.getText().toString();
            if (e.equals("")) {
                showToast(ErrorMessages.getMessage("799980"));
                return;
            }
            if (e.indexOf(".") != -1) {
                if (".".equals(e.substring(0, 1))) {
                    showToast(ErrorMessages.getMessage("799947"));
                    return;
                }
            }
            Double dblAmt = Double.parseDouble(e);
            if (dblAmt < 0.01) {
                showToast(ErrorMessages.getMessage("799979"));
                return;
            }
            if (dblAmt > 99999999999.0) {
                showToast(ErrorMessages.getMessage("799948"));
                return;
            }
            LogUtil2.debug("最终的金额是：" + dblAmt);
            if (1002 == activity) {
                toPermission();
            } else if (1003 == activity) {
                Intent intent = new Intent();
                // BigDecimal.valueOf uses the double's string form and toPlainString drops
                // exponent notation, so 12.5 returns "12.5" and 1.0E8 returns "100000000".
                intent.putExtra("txAmt", BigDecimal.valueOf(dblAmt).toPlainString());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
    }

    private void getAut() {
        // Opens the scanner with the raw field text when CameraChecker reports the camera usable;
        // otherwise it falls back to the permission flow.
        if (CameraChecker.isCameraAvailable()) {
            LogUtil2.debug("可以使用相机");
            Intent intent = new Intent();
            intent.putExtra("txAmt", etAmount.getText().toString());
            intent.setClass(getActivity(), HomeCodeScanningActivity.class);
            startActivityForResult(intent, 1001);
        } else {
            toPermission();
        }
    }

    private void showLocationDialog() {
        dissCommonDilog();
        // Code 10013 makes handler save the AppIsFirstLocation flag and request location. Because
        // the dialog is not cancelable, only its buttons close it.
        commonDialog = new CommonDialog(getActivity(), 10013, handler);
        commonDialog.updateContent("系统提示", "惠支付商户版需要获取地理位置权限，用于交易风控，拒绝授权后，相关功能将无法使用！", "同意", "取消");
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.setCancelable(false);
        commonDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent s) {
        super.onActivityResult(requestCode, resultCode, s);
        // Request 1001 is the scanning screen. A result of 1024 closes this screen too; any other
        // result leaves the entered amount in place.
        if (1001 == requestCode) {
            if (1024 == resultCode) {
                finish();
            }
        }
    }

    public void requestPermissionsFail() {
        // The dialog receives handler, whose 1004 branch for codes other than 10012 and 10013
        // dismisses it.
        rDialog = new ResultDialog(getActivity(), handler);
        rDialog.showSingleResult("没相机权限，请到应用程序权限管理开启权限");
        rDialog.show();
    }

    public void toPermission() {
        // When both permissions are granted, this goes straight to scanning. Otherwise the camera
        // comes first: its dialog (code 10012) appears until its flag is saved, and after that the
        // camera is requested directly. Once the camera is granted, location follows the same
        // dialog-or-request rule.
        PackageManager pkgManager = getPackageManager();
        boolean cameraPmission = pkgManager.checkPermission(cameraPermissions[0], getPackageName()) == PackageManager.PERMISSION_GRANTED;
        locationPermission = pkgManager.checkPermission(locationPermissions[0], getPackageName()) == PackageManager.PERMISSION_GRANTED;
        if (cameraPmission && locationPermission) {
            goToScanningActivity();
        } else {
            boolean mark = SharedPrefs.getBooleanOrDefault(getActivity(), "AppIsFirstCamer", false);
            isLocation = SharedPrefs.getBooleanOrDefault(getActivity(), "AppIsFirstLocation", false);
            if (!mark) {
                commonDialog = new CommonDialog(getActivity(), 10012, handler);
                commonDialog.updateContent("系统提示", "惠支付商户版需要获取摄像头权限，用于识别收款二维码和扫描开启云喇叭和人脸识别功能，拒绝授权后，相关功能将无法使用！", "同意", "取消");
                commonDialog.setCanceledOnTouchOutside(false);
                commonDialog.setCancelable(false);
                commonDialog.show();
            } else if (!cameraPmission) {
                goTorequestPermissions(cameraPermissions, REQUEST_CODE_CAMERA);
            } else {
                if (!isLocation && !locationPermission) {
                    showLocationDialog();
                } else {
                    goTorequestPermissions(locationPermissions, REQUEST_CODE_LOCATION);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A touch that reaches the activity itself hides the soft keyboard for whichever view
            // has focus.
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                m.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    public void goTorequestPermissions(final String permissions[], final int requestCode) {
        int currentapiVersion = Build.VERSION.SDK_INT;
        // Below API 23 nothing is requested and no result callback follows, so the flow stops
        // here.
        if (currentapiVersion >= Build.VERSION_CODES.M) {
            requestPermissions(permissions, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A camera grant moves on to the location step using the same rule as toPermission. A
        // location grant opens the scanner, and any denial or empty result shows the failure
        // dialog.
        if (requestCode == REQUEST_CODE_CAMERA) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (!isLocation && !locationPermission) {
                    showLocationDialog();
                } else {
                    goTorequestPermissions(locationPermissions, REQUEST_CODE_LOCATION);
                }
            } else {
                requestPermissionsFail();
            }
        } else if (requestCode == REQUEST_CODE_LOCATION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                goToScanningActivity();
            } else {
                requestPermissionsFail();
            }
        }
    }

    private void goToScanningActivity() {
        LogUtil2.debug("可以使用相机");
        Intent intent = new Intent();
        // The amount is passed as the raw field text, not the normalised string used for the 1003
        // result.
        intent.putExtra("txAmt", etAmount.getText().toString());
        intent.setClass(getActivity(), HomeCodeScanningActivity.class);
        startActivityForResult(intent, 1001);
    }
}
