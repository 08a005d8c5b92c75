package com.brirevia.ebap.mer.ui.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.respons.mine.WxBingResponse;
import com.brirevia.ebap.mer.ui.base.UiHandler;

/**
 * Confirm box for unbinding a WeChat user ({@link CommonDialog} with the row): confirm sends
 * 1004, cancel 1005, with the request code in arg1 and the row under "tRespons".
 */
public class WxUnBindDialog extends CommonDialog {
    private final UiHandler handler;
    private final int requestCode;
    private WxBingResponse response;

    public WxUnBindDialog(Activity activity, int requestCode, UiHandler handler) {
        super(activity, requestCode, handler);
        this.handler = handler;
        this.requestCode = requestCode;
    }

    /**
     * Call before the confirm or cancel tap, so the row travels with the message; otherwise
     * "tRespons" is null.
     */
    public void setResult(String title, String result, String confirm, String cancel, WxBingResponse response) {
        this.response = response;
        updateContent(title, result, confirm, cancel);
    }

    @Override
    public void onClick(View view) {
        // Any view but tv_confirm counts as cancel. This override does not dismiss; the screen's
        // handler decides. The request code goes both in arg1 and under "ACTIVITY_ACTION".
        Message message = new Message();
        message.what = view.getId() == R.id.tv_confirm ? 1004 : 1005;
        message.arg1 = requestCode;
        Bundle data = new Bundle();
        data.putInt("ACTIVITY_ACTION", requestCode);
        data.putSerializable("tRespons", response);
        message.setData(data);
        handler.sendMessage(message);
    }
}
