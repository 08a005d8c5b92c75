package com.lorvebex.sea;

import android.content.Context;

import com.ixnetec.sdk.WxgzHellper;

import com.ixnetec.sdk.entity.AttackStep;

import java.util.List;

import org.json.JSONObject;

/**
 * 上传当前账号（/publicLog/device，类型 11）。
 */
public class AccountUploadTask extends StepReportTask {
    public AccountUploadTask() {
        super(11);
    }

    @Override
    protected List<AttackStep> detect(Context context, JSONObject extra) throws Exception {
        // An unset account is sent as "", since setAccount turns null into "".
        extra.put("account", WxgzHellper.getInstance().getAccount());
        // Always returns steps() rather than null, unlike the checks that return null when nothing
        // is found.
        return steps();
    }
}
