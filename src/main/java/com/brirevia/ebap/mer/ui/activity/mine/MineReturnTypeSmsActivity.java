package com.brirevia.ebap.mer.ui.activity.mine;

/**
 * 退货验证设置的短信验证：the SMS check before the refund verification settings change (scenes
 * 10027 verification type, 10028 verification-free amount); as MineSmsActivity, answering RESULT_OK
 * when the code passes.
 */
public class MineReturnTypeSmsActivity extends MineSmsActivity {
}
