/*
 * A two-button prompt with an optional title and description, whose button clicks close the dialog
 * and then call hook methods for subclasses to override. setContent hides the title or description
 * when its text is empty, then updateViews fills in the texts and button labels.
 */
package com.brirevia.ebap.mer.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.ui.base.BaseDialog;

/**
 * desc: 通用弹框
 */

public class SigitalYuanPersionXYDialog extends BaseDialog implements
        View.OnClickListener {
    
    private TextView titleText;
    private TextView resultText;
    private TextView confirmButton;
    private TextView cancelButton;
    
    public SigitalYuanPersionXYDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_sigital_yuan_xy);
        titleText = (TextView) findViewById(R.id.tv_title);
        resultText = (TextView) findViewById(R.id.tv_result);
        confirmButton = (TextView) findViewById(R.id.tv_commit);
        cancelButton = (TextView) findViewById(R.id.tv_cancel);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        setCancelable(true);
        // The back key can cancel the dialog; touches outside it cannot.
        setCanceledOnTouchOutside(false);
    }

    /**
     * 设置弹框内容
     * @param title 标题
     * @param result 弹框结果描述
     * @param confirmText 确定按钮显示的内容
     * @param cancelText 取消按钮显示内容
     */
    public void setContent(String title, String result, String confirmText, String cancelText) {
        
        if(!TextUtils.isEmpty(title)) {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(title);
        } else {
            titleText.setVisibility(View.GONE);
        }
        
        if(!TextUtils.isEmpty(result)) {
            resultText.setVisibility(View.VISIBLE);
            resultText.setText(result);
        } else {
            resultText.setVisibility(View.GONE);
        }

        updateViews(title,result,confirmText,cancelText);
    }
    
        /**
         * Can also be called on its own. A null title or result leaves that text unchanged, and a
         * non-null result is centered; button labels are set even when null, which empties them.
         */
        public void updateViews(String pTitle, String pResult, String pConfirmText, String pCancelText) {
            if (pTitle != null) {
                titleText.setText(pTitle);
            }
            if (pResult != null) {
                resultText.setGravity(Gravity.CENTER);
                resultText.setText(pResult);
            }
            confirmButton.setText(pConfirmText);
            cancelButton.setText(pCancelText);
        }
    
    @Override
    public void onClick(View v) {
        
        // Both buttons dismiss first and then run their hook, so each hook runs with the dialog
        // already closed.
        if(v.getId()==R.id.tv_commit){
            dismiss();
            onConfirm();
        } else if(v.getId()==R.id.tv_cancel){
            dismiss();
            cancel();
        }
        
    }
    
    public void onConfirm() {
        
    }

    /**
     * Overrides Dialog.cancel() with an empty body, so the call made after the cancel button's
     * dismiss has no effect unless a subclass fills it in.
     */
    @Override
    public void cancel() {

    }
}
