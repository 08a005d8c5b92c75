/*
 * A confirm/cancel dialog that reports the choice to the caller's Handler as what 1004 or 1005.
 * Before showing it, the caller picks one of two modes. showSingleResult hides cancel to make a
 * one-button message. updateResult replaces the body and button texts. Neither back nor an outside
 * touch dismisses it, so one of the buttons has to be used.
 */
package com.brirevia.ebap.mer.ui.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.ui.base.BaseDialog;

public class ResultDialog extends BaseDialog implements View.OnClickListener {

    private TextView resultText;// 提示
    private TextView commitText;// 确定
    private TextView cancelText;// 取消
    private Context context;
    private Handler handler;
    
    public ResultDialog(Context context, Handler handler) {
        super(context);
        setContentView(R.layout.result_dialog);
        
        resultText = (TextView) findViewById(R.id.tv_result);
        commitText = (TextView) findViewById(R.id.tv_commit);
        cancelText = (TextView) findViewById(R.id.tv_cancel);
        
        findViewById(R.id.tv_commit).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        
        this.context = context;
        this.handler = handler;
        
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * A null argument changes nothing, and cancel stays visible.
     */
    public void showSingleResult(String reuslt) {
        if (reuslt != null) {
            cancelText.setVisibility(View.GONE);
            resultText.setText(reuslt);
        }
    }
    

    /**
     * Each null argument keeps the text already shown for that view. Cancel's visibility is not
     * touched, so a dialog that went through showSingleResult stays one-button.
     */
    public void updateResult(String result, String commitButton, String cancelButton) {

        if (result != null) {
            resultText.setText(result);
        }
        if (cancelButton != null) {
            cancelText.setText(cancelButton);
        }
        if (commitButton != null) {
            commitText.setText(commitButton);
        }
    }
    
    /**
     * Behaves like showSingleResult, including hiding cancel.
     */
    public void setMessageText(String result) {
        showSingleResult(result);
    }

    /**
     * Behaves like updateResult.
     */
    public void setConfirmContent(String result, String commitButton, String cancelButton) {
        updateResult(result, commitButton, cancelButton);
    }

    @Override
    public void onClick(View view) {
        // Any other view id sends what 0.
        Message message = new Message();
        if (view.getId() == R.id.tv_commit) {
            message.what = 1004;
        } else if (view.getId() == R.id.tv_cancel) {
            message.what = 1005;
        }
        handler.sendMessage(message);
    }
    
}
