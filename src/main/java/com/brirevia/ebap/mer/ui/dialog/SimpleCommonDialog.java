/*
 * A general prompt dialog built entirely in its constructor from a title, a description and two
 * button texts, with each piece hidden when its text is empty. A click on either button dismisses
 * the dialog and then calls onConfirm or onCancel, both empty here so that subclasses can override
 * them.
 */
package com.brirevia.ebap.mer.ui.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.ui.base.BaseDialog;
import com.brirevia.ebap.mer.utils.LogUtil2;

/**
 * 描述: 通用弹框
 */

public class SimpleCommonDialog extends BaseDialog implements
        View.OnClickListener {
    
    private TextView titleText;
    private TextView resultText;
    private TextView confirmButton;
    private TextView cancelButton;
    private View dividerView;
    private Activity activity;
    
    public SimpleCommonDialog(Activity activity, String title, String result, String confirmText,
            String cancelText) {
        super(activity);
        setContentView(R.layout.dialog_common);
        titleText = (TextView) findViewById(R.id.tv_title);
        resultText = (TextView) findViewById(R.id.tv_result);
        confirmButton = (TextView) findViewById(R.id.tv_confirm);
        cancelButton = (TextView) findViewById(R.id.tv_cancel);
        dividerView = (View) findViewById(R.id.v_line);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        this.activity = activity;
        setCancelable(true);
        // Both the back key and a touch outside the dialog close it.
        setCanceledOnTouchOutside(true);
        
        bindContent(title, result, confirmText, cancelText);
    }
    
    private void bindContent(String title, String result, String confirmText, String cancelText) {
        
        if (!TextUtils.isEmpty(title)) {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(title);
        } else {
            titleText.setVisibility(View.GONE);
        }
        
        if (!TextUtils.isEmpty(result)) {
            resultText.setVisibility(View.VISIBLE);
            resultText.setText(result);
        } else {
            resultText.setVisibility(View.GONE);
        }
        
        // The divider sits between the buttons, so it is hidden when either button text is empty.
        // For example, confirm text "OK" with a null cancel text leaves only the confirm button
        // and no divider.
        if (TextUtils.isEmpty(confirmText) || TextUtils.isEmpty(cancelText)) {
            dividerView.setVisibility(View.GONE);
        }
        
        if (TextUtils.isEmpty(confirmText)) {
            confirmButton.setVisibility(View.GONE);
        } else {
            confirmButton.setText(confirmText);
        }
        
        if (TextUtils.isEmpty(cancelText)) {
            cancelButton.setVisibility(View.GONE);
        } else {
            cancelButton.setText(cancelText);
        }
    }
    
    @Override
    public void onClick(View v) {
        // Dismisses before checking the id, so the hooks always run after the dialog is gone.
        dismiss();
        if (v.getId() == R.id.tv_confirm) {
            LogUtil2.info("====", "tv_confirm");
            onConfirm();
        } else if (v.getId() == R.id.tv_cancel) {
            LogUtil2.info("dialog cansalClic--------");
            onCancel();
        }
        
    }
    
    public void onConfirm() {
        
    }
    
    public void onCancel() {
        
    }
    
}
