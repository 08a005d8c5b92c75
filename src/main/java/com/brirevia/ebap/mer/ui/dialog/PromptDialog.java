/*
 * A single-button notice dialog. The caller sets the title and body text, and the confirm tap
 * sends what 1004 to the caller's Handler. Back can dismiss it, but touching outside cannot.
 */
package com.brirevia.ebap.mer.ui.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.ui.base.BaseDialog;

public class PromptDialog extends BaseDialog implements View.OnClickListener {

    private TextView resultText;// 提示
    private TextView commitText;// 确定
    private TextView titleText;// 标题
    private Context context;
    private Handler handler;
    
    public PromptDialog(Context context, Handler handler) {
        super(context);
        setContentView(R.layout.prompt_dialog);
        
        resultText = (TextView) findViewById(R.id.tv_result);
        commitText = (TextView) findViewById(R.id.tv_commit);
        titleText = (TextView) findViewById(R.id.tv_title);
        
        // Only tv_commit is given a listener here, so onClick is reached from that view.
        findViewById(R.id.tv_commit).setOnClickListener(this);
        
        this.context = context;
        this.handler = handler;
        
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    /**
     * A null title leaves the text already in the layout.
     */
    public void setTitleText(String title) {
        if (title != null) {
            titleText.setText(title);
        }
    }
    
    /**
     * A null result likewise keeps the current body text.
     */
    public void setResultText(String result) {
        if (result != null) {
            resultText.setText(result);
        }
    }
    
    @Override
    public void onClick(View view) {
        // A view id other than tv_commit would send the message with what 0.
        Message message = new Message();
        if (view.getId() == R.id.tv_commit) {
            message.what = 1004;
        } 
        handler.sendMessage(message);
    }
}
