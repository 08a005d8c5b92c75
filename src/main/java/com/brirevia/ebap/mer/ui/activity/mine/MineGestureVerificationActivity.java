package com.brirevia.ebap.mer.ui.activity.mine;

import android.content.Intent;

import com.brirevia.ebap.mer.ui.dialog.LoginDialog;
import com.brirevia.ebap.mer.utils.SharedPrefs;

/**
 * 忘记手势密码：proves the login password of the stored account, as LoginDialog does, then opens
 * the gesture reset (MineGestureSetActivity, 1018) for the user's phone.
 */
public class MineGestureVerificationActivity extends LoginDialog {

    /**
     * This runs once LoginDialog accepts the password. finish() keeps the back button from
     * returning to this check.
     */
    @Override
    protected void onPasswordChecked() {
        Intent intent = new Intent(getActivity(), MineGestureSetActivity.class);
        intent.putExtra("ACTIVITY_ACTION", 1018);
        intent.putExtra("phoneNum", SharedPrefs.getSetting(getActivity(), "UserPhone"));
        startActivity(intent);
        finish();
    }
}
