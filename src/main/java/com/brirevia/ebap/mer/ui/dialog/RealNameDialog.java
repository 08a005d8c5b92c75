/*
 * Prompts the user to complete real-name verification for one of two account types. When
 * accountType is "1", the dialog shows one notice text and tags the confirm message with arg1 1.
 * Any other value, null included, shows the other text and sets arg1 2. Cancel sends what 10006
 * with arg1 0.
 */
package com.brirevia.ebap.mer.ui.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.ui.base.BaseDialog;

public class RealNameDialog extends BaseDialog implements View.OnClickListener {
    private TextView resultText;// 提示
    private TextView commitText;// 去实名
    private TextView cancelText;// 关闭
    private Context context;
    private Handler handler;
    private String accountType;

    // 账户类型：1：微信，其他：支付宝
    public RealNameDialog(Context context, Handler handler, String accountType) {
        super(context);
        setContentView(R.layout.wx_realname_dialog);
        
        resultText = (TextView) findViewById(R.id.tv_result);
        commitText = (TextView) findViewById(R.id.tv_commit);
        cancelText = (TextView) findViewById(R.id.tv_cancel);
        
        findViewById(R.id.tv_commit).setOnClickListener(this);
        
        this.context = context;
        this.handler = handler;
        this.accountType = accountType;
        
        // tv_commit was already given this listener above. Setting it again replaces it with the
        // same object, so a tap is handled once.
        commitText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        
        // equals is called on the literal, so a null accountType falls into the else branch.
        if ("1".equals(accountType)) {
            resultText.setText(R.string.no_wx_realNmae_tx);
        } else {
            resultText.setText(R.string.no_zfb_realNmae_tx);
        }
    }

    @Override
    public void onClick(View view) {
        // Confirm uses what 10005, and arg1 tells the handler which account type to act on.
        Message message = new Message();
        if (view.getId() == R.id.tv_commit) {
            message.what = 10005;
            if ("1".equals(accountType)) {
                message.arg1 = 1;
            } else {
                message.arg1 = 2;
            }
        } else if (view.getId() == R.id.tv_cancel) {
            message.what = 10006;
            message.arg1 = 0;
        } 
        handler.sendMessage(message);
    }
}
