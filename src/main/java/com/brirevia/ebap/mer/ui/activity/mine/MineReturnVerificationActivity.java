package com.brirevia.ebap.mer.ui.activity.mine;

/**
 * 退货验证（登录密码）：the refund's switch from the gesture to the login password; the same check
 * as MineVerificationActivity, answering 1039 when it passes.
 */
public class MineReturnVerificationActivity extends MineVerificationActivity {
}
