/*
 * Turns the confirm and cancel taps into Handler messages with what 10007 and 10008.
 */
package com.brirevia.ebap.mer.ui.dialog;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.ui.base.BaseDialog;

public class PermissionDialog extends BaseDialog implements View.OnClickListener {
    private Handler handler;
    
    protected PermissionDialog() {
        super(null);
    }

    @Override
    public void onClick(View view) {
        // Any other view id sends the message with what left at 0.
        Message message = new Message();
        if (view.getId() == R.id.tv_commit) {
            message.what = 10007;
        } else if(view.getId() == R.id.tv_cancel) {
            message.what = 10008;
        } 
        handler.sendMessage(message);
    }
}
