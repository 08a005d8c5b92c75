package com.brirevia.ebap.mer.ui.activity.mine;

import com.brirevia.ebap.mer.connector.AppSession;
import com.brirevia.ebap.mer.ui.dialog.LoginDialog;

/**
 * 登录密码验证：re-checks the login password before a protected action (the shop tab after a long
 * idle time, a refund), as LoginDialog does; a passed check clears the idle flag and answers 1039.
 */
public class MineVerificationActivity extends LoginDialog {

    @Override
    protected void onPasswordChecked() {
        // Cleared before finish(), so the caller handling 1039 already sees the flag as false.
        AppSession.getInstance().setPrinterReady(false);
        setResult(1039);
        finish();
    }
}
