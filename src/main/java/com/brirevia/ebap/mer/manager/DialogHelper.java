/*
 * Builds CommonDialog objects tied to an activity, a Handler and an int request code. Most
 * factories pass down a chain (ok dialog, single-button dialog, untitled dialog, two-label
 * dialog). The chain ends in createDialogWithButtons, which calls setContent with the title,
 * message and left/right labels. Default labels are resolved from string resources through the
 * activity. createDialogForCode maps fixed codes to preset texts and buttons. createMessageDialog
 * is the only factory that fills the dialog through setMessageContent instead of setContent.
 */
package com.brirevia.ebap.mer.manager;

import android.os.Handler;
import android.support.annotation.StringRes;

import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.ui.base.BaseActivity;
import com.brirevia.ebap.mer.ui.dialog.CommonDialog;

public class DialogHelper {

    /**
     * Builds the predefined dialog for the given request code; unknown codes get a plain dialog.
     */
    public static CommonDialog createDialogForCode(BaseActivity currentActivity,
                                                   Handler reqHandler, int code) {
        // Built first so that a code with no case still returns a dialog, but with no content set
        // here.
        CommonDialog dialog = new CommonDialog(currentActivity, code, reqHandler);
        switch (code) {
            // Code 101 has no title, shows the literal text as the message and uses the standard
            // confirm/cancel labels.
            case 101:
                dialog = createDialogWithDefaultButtons(currentActivity,reqHandler,code,
                        "该设备当前已绑定XX商户，如继续绑定，将自动解除当前设备与原绑定商户的关系，是否继续");
              break;

            // Title, message and both button labels are all string literals.
            case 100100:
                dialog = createDialogWithButtons(currentActivity,reqHandler,code,
                        "温馨提示","请通过应用市场下载\"惠支付商户版(新)\"后重试。",
                        "确定","返回登录其他商户");
                break;

            // The message comes from a resource. The title is the R.string.empty resource, and the
            // buttons are confirm/cancel.
            case 10003:
                dialog = createDialogFromTitleRes(currentActivity, reqHandler,
                        code, R.string.unbind_cloud_tip);
                break;
            // The right label is the empty string literal, not null as in
            // createSingleButtonDialog.
            case 10018:
                dialog = createDialogWithButtons(currentActivity, reqHandler,
                        code, "收款码的使用说明","1.动态收款码具有时效性且一次有效；\n" +
                                "2.收款码仅用于线下收款使用，请勿泄露；\n" +
                                "3.为了确保交易安全，系统会对可能存在风险的交易进行拦截处理。",
                        "返回","");
                break;
            case 10019:
                dialog = createDialogWithButtons(currentActivity, reqHandler,
                        code, "温馨提示","商户注销！注销后您将不再能使用惠支付二维码进行收款，" +
                        "已添加的店员也将自动删除。","继续申请","返回");
                break;
            // Goes through setMessageContent rather than setContent.
            case 10011:
                dialog = createMessageDialog(currentActivity, reqHandler,
                        code, "温馨提示","您当前设备为非常用设备，请进行短信验证");
                break;

            // Here the left label is empty and only the right label carries text.
            case 10022:
                dialog = createDialogWithButtons(currentActivity, reqHandler,
                        code, "温馨提示","申请成功，客户经理将在15个工作日内联系您","","确定");
                break;
            default:
                break;
        }
        return dialog;
    }

    /**
     * Confirm and cancel labels are read from resources on every call.
     */
    public static CommonDialog createMessageDialog(BaseActivity currentActivity,
                                                   Handler reqHandler, int code, String title,
                                                   String message) {
        CommonDialog dialog = new CommonDialog(currentActivity, code, reqHandler);
        dialog.setMessageContent(title, message, currentActivity.getString(R.string.confirm),
                currentActivity.getString(R.string.cancel));
        return dialog;
    }

    /**
     * Every id goes through getString, so each must name a real string resource; an unknown id
     * makes getString throw instead of yielding a blank label.
     */
    public static CommonDialog createDialogFromResIds(
            BaseActivity currentActivity, Handler reqHandler, int code,
            @StringRes int titleResId, @StringRes int messageResId, @StringRes int leftResId,
            @StringRes int rightResId) {
        String title = currentActivity.getString(titleResId);
        String message = currentActivity.getString(messageResId);
        String left = currentActivity.getString(leftResId);
        String right = currentActivity.getString(rightResId);
        return createDialogWithButtons(currentActivity, reqHandler, code,
                title, message, left, right);
    }

    /**
     * For example, passing R.string.unbind_cloud_tip gives an empty-resource title, that message,
     * and confirm/cancel buttons.
     */
    public static CommonDialog createDialogFromTitleRes(
            BaseActivity currentActivity, Handler reqHandler, int code,
            @StringRes int messageResId) {
        return createDialogFromResIds(currentActivity, reqHandler, code, R.string.empty,
                messageResId, R.string.confirm, R.string.cancel);
    }

    public static CommonDialog createDialogWithButtons(BaseActivity currentActivity,
                                                       Handler reqHandler, int code,
                                                       String title, String message,
                                                       String left, String right) {
        CommonDialog dialog = new CommonDialog(currentActivity, code, reqHandler);
        dialog.setContent(title, message, left, right);
        return dialog;
    }

    /**
     * The title is null here, unlike the empty-string resource title used by
     * createDialogFromTitleRes.
     */
    public static CommonDialog createDialogWithoutTitle(
            BaseActivity currentActivity, Handler reqHandler, int code,
            String message, String left, String right) {
        return createDialogWithButtons(currentActivity, reqHandler, code, null,
                message, left, right);
    }

    public static CommonDialog createDialogWithDefaultButtons(
            BaseActivity currentActivity, Handler reqHandler, int code,
            String message) {
        return createDialogWithoutTitle(
                currentActivity,
                reqHandler,
                code,
                message,
                currentActivity.getString(R.string.confirm),
                currentActivity.getString(R.string.cancel));
    }

    /**
     * The right label is null, so only the left label is supplied.
     */
    public static CommonDialog createSingleButtonDialog(
            BaseActivity currentActivity, Handler reqHandler, int code,
            String message, String buttonString) {
        return createDialogWithoutTitle(currentActivity, reqHandler, code,
                message, buttonString, null);
    }

    public static CommonDialog createOkDialog(BaseActivity currentActivity,
                                              Handler reqHandler, int code, String message) {
        return createSingleButtonDialog(currentActivity, reqHandler, code,
                message, currentActivity.getString(R.string.confirm));
    }

    /**
     * Always uses request code 100, so dialogs built this way cannot be told apart by code.
     */
    public static CommonDialog createDefaultDialog(BaseActivity currentActivity,
                                                   Handler reqHandler, String message) {
        return createOkDialog(currentActivity, reqHandler, 100, message);
    }

}
