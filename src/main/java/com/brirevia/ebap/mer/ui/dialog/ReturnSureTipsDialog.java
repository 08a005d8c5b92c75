/*
 * A confirm/cancel tip dialog whose messages carry a type chosen by the caller. The type given at
 * construction is copied into arg1 of every message. One Handler can then tell several tip dialogs
 * apart by arg1, while what gives 1004 for confirm or 1005 for cancel.
 */
package com.brirevia.ebap.mer.ui.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.ui.base.BaseDialog;

public class ReturnSureTipsDialog extends BaseDialog implements View.OnClickListener {
    private Context context;
    private Handler handler;
    private TextView resultText;//提示
    private TextView titleText;//标题
    private TextView commitText;//确定
    private TextView cancelText;//取消
    private int tipType;
    public ReturnSureTipsDialog(Context context, int type, Handler handler) {
        super(context);
        tipType = type;
        setContentView(R.layout.dialog_return_tips);
        
        resultText = (TextView) findViewById(R.id.tv_result);
        titleText = (TextView) findViewById(R.id.tv_title);
        commitText = (TextView) findViewById(R.id.tv_commit);
        cancelText = (TextView) findViewById(R.id.tv_cancel);
        View v = (View) findViewById(R.id.v_line);
        // The divider view in this layout is hidden for every instance.
        v.setVisibility(View.GONE);
        commitText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        
        this.context = context;
        this.handler = handler;
        
        setCancelable(true);
        
    }

    public void setTipsText(String resultTx, String title) {
        if (resultTx != null) {
            resultText.setText(resultTx);
        }
        // The title is set even when null, while a null result keeps the current body text.
        titleText.setText(title);
    }
    
    @Override
    public void onClick(View view) {
        Message message = new Message();
        if (view.getId() == R.id.tv_commit) {//确定
            message.what = 1004;
        }else if(view.getId() == R.id.tv_cancel){//取消
            message.what = 1005;
        }
        // arg1 is set on every click, including view ids that leave what at 0.
        message.arg1 = tipType;
        handler.sendMessage(message);
    }
}
