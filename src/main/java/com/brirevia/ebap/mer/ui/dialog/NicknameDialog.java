/*
 * Checks a typed number and reports it to the caller's Handler. Confirm sends what 1004 with the
 * text, but only when the text is non-empty and at least four characters long. Cancel sends 1005,
 * and the delete control clears the input.
 */
package com.brirevia.ebap.mer.ui.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.ui.base.BaseDialog;

public class NicknameDialog extends BaseDialog implements View.OnClickListener {
    private Context context;
    private Handler handler;
    private EditText nicknameInput;
    private LinearLayout deleteLayout;

    protected NicknameDialog() {
        super(null);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_commit) {
            // Empty text shows a toast and returns without sending anything. An entry of one to
            // three characters is stopped the same way by the length check below.
            if("".equals(nicknameInput.getText().toString())) {
                Toast.makeText(context,"编号不能为空",Toast.LENGTH_SHORT).show();
                return;
            }
            if(nicknameInput.getText().toString().length() < 4) {
                Toast.makeText(context,"编号不能小于4位字符",Toast.LENGTH_SHORT).show();
                return;
            }
            // Only input that passed both checks reaches the handler, with the text in obj.
            Message message = new Message();
            message.what = 1004;
            message.obj =  nicknameInput.getText().toString();
            handler.sendMessage(message);
        } else if(view.getId() == R.id.tv_cancel) {
            Message message = new Message();
            message.what = 1005;
            handler.sendMessage(message);
        } else if(view.getId() == R.id.ll_delete) {
            // Clearing the input also hides the delete control.
            nicknameInput.setText("");
            deleteLayout.setVisibility(View.GONE);
        }
    }
}
