package com.lorvebex.sea;

import android.content.Context;
import android.text.TextUtils;

import com.ixnetec.sdk.WxgzHellper;

import com.ixnetec.sdk.entity.AttackStep;

import java.util.List;

import org.json.JSONObject;

/**
 * 账号检测（/publicLog/account，类型 10）：同一设备上出现新的账号时上报。
 */
public class AccountCheckTask extends StepReportTask {
    public AccountCheckTask() {
        super(10);
    }

    @Override
    protected List<AttackStep> detect(Context context, JSONObject extra) throws Exception {
        String account = WxgzHellper.getInstance().getAccount();
        // No account set means nothing to compare.
        if (TextUtils.isEmpty(account)) return null;
        int seen = new PrefsStore(context, "dce8a390371c2b85", Context.MODE_PRIVATE).getInt("e_sz", 0);
        // Skips accounts DuplicateChecker already knows, and devices whose stored count is 0.
        if (DuplicateChecker.isDuplicate(context, account) || seen == 0) return null;
        extra.put("account", account);
        // Returning steps means the account is reported, and seen appears in the text.
        return steps("检测当前登录账号...", "本设备此前已登录过 " + seen + " 个其他账号", "判定为多账号登录风险");
    }
}
